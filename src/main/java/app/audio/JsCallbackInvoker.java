/*
 * Adapts a Kotlin function to WebView's ValueCallback, so the result of a JavaScript evaluation
 * can trigger it; the type decides how the function is called.
 */
package app.audio;

import android.webkit.ValueCallback;

import com.motorola.journal.note.text.composer.EditTextComposer;

import app.di.util.AccountUtils;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class JsCallbackInvoker implements ValueCallback<String> {
    public final int type;
    public final Function callback;

    public JsCallbackInvoker(Function callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String param) {
        int type;
        Function callback;
        String value;

        type = this.type;
        callback = this.callback;

        // Types 0 and 1 behave the same: the returned string is ignored and the no-argument
        // function runs only if present, so a null callback is allowed there. Any other type
        // requires a one-argument function and a non-null result, and passes the raw result string
        // to it unchanged.
        switch (type) {
            case 0:
                {
                    Function0 function0 = (Function0) callback;
                    value = (String) param;
                    int i = EditTextComposer.INIT_FLAG;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    return;
                }
            case 1:
                {
                    Function0 function0 = (Function0) callback;
                    value = (String) param;
                    int i = EditTextComposer.INIT_FLAG;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    return;
                }
            default:
                {
                    Function1 function1 = (Function1) callback;
                    value = (String) param;
                    int i = EditTextComposer.INIT_FLAG;
                    AccountUtils.checkNotNullParameter(function1, "$callback");
                    AccountUtils.checkNotNull(value);
                    function1.invoke(value);
                    return;
                }
        }
    }
}
