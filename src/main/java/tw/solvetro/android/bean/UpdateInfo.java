/*
 * Holds update details as public fields read and written directly; isMustUpdate stays false unless
 * set.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int Version;
    public String Name;
    public String Download;
    public String Content;
    public boolean isMustUpdate=false;
}
