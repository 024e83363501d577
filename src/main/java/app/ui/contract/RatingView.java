/*
 * Declares the screen a presenter fills for one reply: its content, date, author, state and submit
 * details, the rating bar's mode, plus requests to load the reply and submit a rating.
 */
package app.ui.contract;

public interface RatingView {
    void setReplyContent(String content);

    void setReplyDate(String date);

    void setReplyPeople(String people);

    void setReplyState(String state);

    void setSubmitDate(String date);

    void setSubmitContent(String content);

    void setRating(float rating);

    void setRatingBarIsIndicator(boolean flag);

    void setCanSubmit(boolean flag);

    void getReplyDetail(String comId, String propId);

    void submitRating(String propId, int rating, String comId);

    void showMsg(String msg);

}
