/*
 * Pairs an int named decide with a content string. The constructor sets both, the setters can
 * change them later, and toString prints them as Deploy{decide=..., content='...'}.
 */
package tw.solvetro.android.bean;

/**
 * 部署Bean
 */

public class Deploy {

    private int decide;
    private String content;

    public Deploy(int decide, String content) {
        this.decide = decide;
        this.content = content;
    }

    @Override
    public String toString() {
        return "Deploy{" +
                "decide=" + decide +
                ", content='" + content + '\'' +
                '}';
    }


    public int getDecide() {
        return decide;
    }

    public void setDecide(int decide) {
        this.decide = decide;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


}
