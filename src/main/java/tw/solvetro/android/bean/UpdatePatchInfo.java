/*
 * Holds a patch's version number, download location and MD5 text as public fields with no checks.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

public class UpdatePatchInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int PatchVersion;
    public String PatchDownload;
    public String PatchMD5;
}
