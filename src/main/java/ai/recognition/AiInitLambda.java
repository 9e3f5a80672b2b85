package ai.recognition;

import android.app.Application;

import account.util.AccountTokenUtil;

/**
 * Two-argument suspend block that returns the ST token for the stored application.
 */
public final class AiInitLambda extends y6.i_2 implements E6.p_2 {
    public final Application application;
    public AiInitLambda(Application application, w6.e_2 continuation) {
        super(2, continuation);
        this.application = application;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the token is read.
        coroutine.CoroutineUtils.throwOnFailure(obj);
        return AccountTokenUtil.getStToken(this.application);
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 continuation) {
        // Each run gets a fresh instance bound to the same application.
        return new AiInitLambda(this.application, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AiInitLambda aiInitLambda = (AiInitLambda) create((O6.y_2) obj, (w6.e_2) obj2);
        // The first argument is cast but not used, and the block starts with Unit.
        return aiInitLambda.invokeSuspend(s6.l_2.a);
    }
}
