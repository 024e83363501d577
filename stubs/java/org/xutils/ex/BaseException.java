// Small working replacement of xUtils3's BaseException (not served)
package org.xutils.ex;

import java.io.IOException;

public class BaseException extends IOException {

    public BaseException(Throwable cause) {
        super(cause);
    }
}
