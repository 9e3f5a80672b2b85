/*
 * Drives one image caption through the AI service SDK and publishes the outcome as
 * ImageCaptionData on a LiveData. A caller sets bitmap, and the SDK's bind callback starts the
 * caption once the connection reports CONNECTED. Success, error and a failed bind each post to the
 * same LiveData. postValue hands every value to the main thread, whichever thread the callback
 * runs on.
 */
package ai.recognition;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.di.util.AccountUtils;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel;
import com.motorola.aiservices.sdk.imagecaption.callback.ImageCaptionCallback;


import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.Result;

public final class ImageCaptionViewModel extends ViewModel implements ImageCaptionCallback {
    public AIConnectionState connectionState;
    public final String logTag;
    public final Lazy resultLazy;
    public final MutableLiveData resultLiveData;

    public Bitmap bitmap;

    public final ImageCaptionModel imageCaptionModel;

    public ImageCaptionViewModel(ImageCaptionModel imageCaptionModel) {
        AccountUtils.checkNotNullParameter(imageCaptionModel, "imageCaptionModel");
        this.imageCaptionModel = imageCaptionModel;
        this.logTag = "TW-ImageCaption>>";
        this.resultLazy = LazyKt.lazy(StoreFactory.INSTANCE);
        // Reading the lazy here creates the LiveData at construction, so resultLiveData and every
        // later resultLazy.getValue() return the same object.
        this.resultLiveData = (MutableLiveData) this.resultLazy.getValue();
    }

    public final void applyCaption() {
        Throwable thA;
        try {
            Bitmap bitmap = this.bitmap;
            // With no bitmap set, the call is skipped and nothing is posted, so observers see no
            // result for that connection.
            if (bitmap != null) {
                this.imageCaptionModel.applyImageCaption(bitmap);
            }
            Object outcome = Unit.INSTANCE;
            thA = (outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null);
            if (thA == null) {
                return;
            }
        } catch (Throwable th) {
            ((MutableLiveData) this.resultLazy.getValue()).postValue(new ImageCaptionData("", false));
            Object failure = kotlin.ResultKt.createFailure(th);
            thA = (failure instanceof Result.Failure ? ((Result.Failure) failure).exception : null);
            if (thA == null) {
                return;
            }
        }
        thA.printStackTrace();
    }

    @Override
    public final void onBindResult(AIConnectionState aIConnectionState) {
        AccountUtils.checkNotNullParameter(aIConnectionState, "result");
        String str = this.logTag;
        String str2 = "connection state result : " + aIConnectionState;
        Log.d(str, str2);
        this.connectionState = aIConnectionState;
        // A connection reaching CONNECTED runs the caption at once, so bitmap must be set before
        // binding.
        if (aIConnectionState == AIConnectionState.CONNECTED) {
            applyCaption();
        }
        if (this.connectionState == AIConnectionState.ERROR) {
            ((MutableLiveData) this.resultLazy.getValue()).postValue(new ImageCaptionData("", false));
        }
    }

    @Override
    public final void onImageCaptionError(ErrorInfo errorInfo) {
        ((MutableLiveData) this.resultLazy.getValue()).postValue(new ImageCaptionData("", false));
    }

    @Override
    public final void onImageCaptionResult(String str, List list) {
        ((MutableLiveData) this.resultLazy.getValue()).postValue(str != null ? new ImageCaptionData(str, true) : null);
    }
}
