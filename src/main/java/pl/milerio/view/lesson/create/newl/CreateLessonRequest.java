/*
 * Holds the values for one new lesson, filled through the setters, and turns them into a single
 * SetService.createSet call when createCall is invoked; its result or failure goes to the Callback
 * given to the constructor.
 */
package pl.milerio.view.lesson.create.newl;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.SetService;
import pl.milerio.connection.model.IdModel;

import pl.milerio.connection.call.ApiCall;

public class CreateLessonRequest extends BaseDataLoader<IdModel, SetService> {

    private String answerLanguageCode;
    private String title;
    private boolean isPublic;
    private String questionLanguageCode;
    private String name;
    private String sourceText;

    public CreateLessonRequest(Callback<IdModel> callback) {
        super(callback);
    }

    @Override
    protected Class<SetService> getServiceClass() {
        return SetService.class;
    }

    @Override
    public ApiCall<IdModel> createCall(SetService service) {
        // A non-null name is sent wrapped in double quotes, so Verbs becomes "Verbs"; a null name
        // stays null rather than becoming a quoted null.
        String quotedName = name != null ? "\"" + name + "\"" : null;
        return service.createSet(title, isPublic, questionLanguageCode, answerLanguageCode,
                quotedName, sourceText);
    }

    public void setAnswerLanguageCode(String answerLanguageCode) {
        this.answerLanguageCode = answerLanguageCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setQuestionLanguageCode(String questionLanguageCode) {
        this.questionLanguageCode = questionLanguageCode;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }
}
