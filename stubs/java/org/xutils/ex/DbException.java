// Small working replacement of xUtils3's DbException (not served)
package org.xutils.ex;

public class DbException extends BaseException {

    public DbException(Throwable cause) {
        super(cause);
    }
}
