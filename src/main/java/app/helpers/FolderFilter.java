/*
 * Selects which folders to show under a list of view-layer filters. The four built-in folder kinds
 * are always kept. Any other folder must match at least one filter, and when a filter of type 1 is
 * present it must also match that filter.
 */
package app.helpers;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.FolderModel;

public class FolderFilter {
	
	public static List<FolderModel> filterFolders(List<pl.milerio.view.course.mycourses.FolderFilter> filtersToApply, List<FolderModel> folders) {
		// The list is copied so that removing the type filter leaves the caller's list unchanged.
		List<pl.milerio.view.course.mycourses.FolderFilter> workingFilters = new ArrayList<>(filtersToApply);
		List<FolderModel> result = new ArrayList<>();

		pl.milerio.view.course.mycourses.FolderFilter typeFilter = null;

		for (pl.milerio.view.course.mycourses.FolderFilter filter : workingFilters) {
			if (filter.getType() == 1) {
				typeFilter = filter;
				workingFilters.remove(filter);
				// Only the first type-1 filter is taken, and breaking out right away avoids
				// iterating the list after the removal.
				break;
			}
		}

		for (FolderModel folder : folders) {
			if (folder instanceof pl.milerio.view.course.mycourses.DefaultFolderModel || folder instanceof pl.milerio.view.course.mycourses.FavoriteFolderModel
				|| folder instanceof pl.milerio.view.course.mycourses.SharedFolderModel || folder instanceof pl.milerio.view.course.mycourses.ArchivedFolderModel) {
				result.add(folder);
				continue;
			}

			if (typeFilter != null && workingFilters.isEmpty()) {
				if (typeFilter.matches(folder)) {
					result.add(folder);
				}
				continue;
			}

			// With no filters at all this loop does nothing, so only the built-in folders come
			// back.
			for (pl.milerio.view.course.mycourses.FolderFilter workingFilter : workingFilters) {
				if (typeFilter == null) {
					if (workingFilter.matches(folder)) {
						result.add(folder);
						break;
					}
				} else {
					if (workingFilter.matches(folder) && typeFilter.matches(folder)) {
						result.add(folder);
						break;
					}
				}
			}
		}

		return result;
	}
}
