/*
 * Calls the app's Retrofit services directly through the application's ApiClient, against a
 * backend started per test. The backend's URL is passed in the api.base.url system property, which
 * tearDown clears. logIn requests a token for the one registered account and saves the login and
 * token in user preferences, as the sign-in screen does, so later calls can read them. The tests
 * check the authorization header made from the token and the generated UUID, one renewal and retry
 * after expiry, a course, lesson and flashcard round trip through the list endpoints, and how an
 * error body becomes an ApiErrorException and its message.
 */
package pl.milerio.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.helpers.AppPreferences2;
import app.helpers.ErrorMessages;
import backend.BackendStandIn;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.api.LessonService;
import pl.milerio.connection.api.SetService;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.TokenModel;
import retrofit2.Response;

/** The app's ApiClient and services against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own backend and request log.
     */
    private final BackendStandIn backend = new BackendStandIn();
    private ApiClient api;
    private AppPreferences2 session;

    @Before
    public void setUp() {
        // The property is set before the connection manager is fetched. It is how this test points
        // the app at the backend's URL.
        System.setProperty("api.base.url", backend.start());
        api = MilerioApplication.getInstance().getConnectionManager();
        session = MilerioApplication.getInstance().getUserPreferences();
        backend.addAccount("ann@example.com", "secret1");
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("api.base.url");
    }

    /** J04 e-mail login, stored as BaseLoginPresenter stores it. */
    private TokenModel logIn() throws Exception {
        // execute() runs the call synchronously, so the token body is ready to be stored on the
        // next lines.
        TokenModel token = api.createService(AccountApi.class)
                .createTokenNoAuth("ann@example.com", "secret1", true, null).execute().body();
        // The e-mail and password are saved as well as the token. The renewal test expects the
        // second token request to carry this saved login.
        session.saveEmailLogin("ann@example.com", "secret1");
        session.saveToken(token);
        return token;
    }

    @Test
    public void loginTokenIsCarriedByLaterCalls() throws Exception { // J04, J01
        TokenModel token = logIn();

        assertTrue(api.createService(FolderService.class).createFolder("Verbs").execute().isSuccessful());

        // The token request is sent before any token is stored, so its header is only "+g" plus
        // the UUID. Later calls put the token in front, e.g. token "abc" gives "abc+g" followed by
        // the UUID.
        assertEquals("+g" + session.getGeneratedUuid(),
                backend.requests("POST", "api/auth/tokens").get(0).headers.get("authorization"));
        assertEquals(token.getToken() + "+g" + session.getGeneratedUuid(),
                backend.requests("POST", "api/folders").get(0).headers.get("authorization"));
    }

    @Test
    public void expiredTokenIsRenewedOnceAndTheCallRetried() throws Exception { // X1
        String oldToken = logIn().getToken();
        backend.expireTokens();

        Response<?> response = api.createService(FolderService.class).loadMyFolders("256").execute();

        assertTrue(response.isSuccessful());
        List<BackendStandIn.Req> calls = backend.requests("GET", "api/folders/my");
        // Exactly two GETs: the first is answered 401 and the retry succeeds. A second renewal or
        // a retry loop would raise these counts.
        assertEquals(2, calls.size());
        assertEquals(401, calls.get(0).status);
        assertEquals(2, backend.requests("POST", "api/auth/tokens").size());
        // The renewal is the second POST to api/auth/tokens, sent with the saved e-mail login, and
        // the stored token then differs from the old one.
        assertEquals("ann@example.com", backend.requests("POST", "api/auth/tokens").get(1).form.get("login"));
        assertNotEquals(oldToken, session.getUserToken());
        // The retried call carries the renewed token, not the expired one.
        assertEquals(session.getUserToken() + "+g" + session.getGeneratedUuid(), calls.get(1).headers.get("authorization"));
    }

    @Test
    public void createdCourseLessonAndFlashcardComeBackFromTheLists() throws Exception { // J12, J15, J20, J13, J17
        logIn();
        FolderService folders = api.createService(FolderService.class);
        int courseId = folders.createFolder("Holidays").execute().body().getId();
        int lessonId = api.createService(SetService.class)
                .createSet("At the beach", false, "en", "fr", null, null).execute().body().getId();
        folders.addSetToFolder(courseId, lessonId).execute();
        api.createService(FlashcardService.class)
                .addFlashcard(lessonId, "the sand", "le sable", null, null, null, null, null, null).execute();

        // The flag uses |= over all folders, so any one match sets it. A match needs the course's
        // id, its name and a total of 1 for the single lesson added.
        boolean listed = false;
        for (FolderModel folder : folders.loadMyFolders("256").execute().body().getItems()) {
            listed |= folder.getId() == courseId && folder.getName().equals("Holidays") && folder.getTotal() == 1;
        }
        assertTrue(listed);
        // The lesson put into the folder with addSetToFolder comes back first among the folder's
        // public lessons.
        LessonModel lesson = folders.loadFolderSets(courseId, "256").execute().body().getPublicLessons().get(0);
        assertEquals("At the beach", lesson.getShortName());
        FlashcardModel card = api.createService(LessonService.class)
                .loadLessonAllFlashcards(lessonId, "256").execute().body().getItems().get(0);
        assertEquals("the sand", card.getQuestion().getText());
        assertEquals("le sable", card.getAnswers().get(0).getText());
    }

    @Test
    public void errorBodyBecomesTheAppsErrorMessage() throws Exception { // J15 private lesson without premium
        logIn();
        Response<IdModel> response = api.createService(SetService.class)
                .createSet("Secret words", true, "en", "fr", null, null).execute();

        try {
            // throwIfError should throw for this response; if it returns, fail() marks the test
            // failed.
            new ResponseErrorHandler<>(response).throwIfError();
            fail();
        } catch (ApiErrorException e) {
            // Creating a private lesson (true) on this non-premium account gives an error body
            // that maps to isNoPremium and to the message shown to the user.
            assertTrue(e.isNoPremium());
            assertEquals("Private lessons need a premium account.", ErrorMessages.getApiErrorText(e));
        }
    }
}
