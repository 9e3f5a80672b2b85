/*
 * Builds and shows an alert dialog with three clickable option images and a caption area, then
 * loads the image at imageUrl as a bitmap so that the caption option can work on it. showDialog
 * fills the view fields and wires each option to an ImageOptionClickListener with index 0, 1 or 2.
 * It also observes the view model's resultLiveData for as long as the dialog is open. The view
 * model comes from a Kotlin lazy, so the dialog, its listeners and ImageLoadTarget all share one
 * instance, and that instance carries the loaded bitmap between them.
 */
package di.lazy;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ai.recognition.ImageCaptionViewModel;
import ai.recognition.TranscriptionStatus;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import app.di.note.BaseNoteActivity;
import app.di.util.AccountUtils;
import app.flow2.CaptureLambda;
import app.flow2.ViewCallbackLambda;

import androidx.appcompat.app.AlertDialog;


import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * Manages pop up dialog which provides 3 image caption options.
 */
public final class ImageCaptionOptionsDialog {
    /**
     * The view fields are null until showDialog inflates the layout, and each later call of
     * showDialog overwrites them.
     */
    public TextView captionText;
    public final Lazy viewModelLazy;
    public View loadingContainer;
    public final Context context;
    public ProgressBar progressBar;
    public final String logTag;
    public ImageView firstOptionView;
    public ImageView secondOptionView;
    /**
     * Read on each click of the first option: ordinals 1 and 2 go to AiModelManager instead of
     * captioning.
     */
    public final TranscriptionStatus modelStatus;
    public final String imageUrl;
    public ImageView thirdOptionView;
    /**
     * isEnabled and isVisible are only stored here and read back through getLeftIconEnabled and
     * getMiddleIconEnabled.
     */
    public final boolean isEnabled;
    public final boolean isVisible;
    public View closeButton;
    /**
     * Optional callbacks run by the second and third option clicks before the bitmap is cleared
     * and the dialog dismissed. When a callback is null, that click only clears the bitmap and
     * dismisses the dialog.
     */
    public Function0 onPositiveAction;
    public Function0 onNegativeAction;
    public Function1 onImageSelected;

    /**
     * Manages pop up dialog which provides 3 image caption options.
     *
     * @param context               The context used to show the dialog.
     * @param imageUrl              The URL of the image to be captioned.
     * @param imageCaptionModelStatus The initial status of the image captioning model.
     */
    public ImageCaptionOptionsDialog(BaseNoteActivity context,
                                     String imageUrl,
                                     TranscriptionStatus imageCaptionModelStatus, boolean enableCaption,
                                     boolean showCaption) {
        super();
        AccountUtils.checkParameterNotNull(context, "context");
        AccountUtils.checkParameterNotNull(imageCaptionModelStatus, "imageCaptionModelStatus");
        this.context = context;
        this.imageUrl = imageUrl;
        this.modelStatus = imageCaptionModelStatus;
        this.isEnabled = enableCaption;
        this.isVisible = showCaption;
        this.logTag = "ImageOptionsAct";
        // Kotlin lazy in its default synchronized mode: the factory runs on the first getViewModel
        // call, and that value is reused afterwards.
        LazyDependency factory = LazyDependency.instance;
        this.viewModelLazy = LazyKt.lazy(factory);
    }

    /**
     * Displays a 3-option captioning dialog.
     */
    public final void showDialog() {
        Context context = this.context;
        View dialogView = LayoutInflater.from(context).inflate(2131492992, null);
        this.captionText = (TextView) dialogView.findViewById(2131296742);
        this.loadingContainer = dialogView.findViewById(2131297069);
        this.progressBar = (ProgressBar) dialogView.findViewById(2131297067);
        this.closeButton = dialogView.findViewById(2131296744);
        this.firstOptionView = (ImageView) dialogView.findViewById(2131296477);
        this.secondOptionView = (ImageView) dialogView.findViewById(2131297420);
        this.thirdOptionView = (ImageView) dialogView.findViewById(2131296570);
        // The second argument is the theme resource applied to the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2131952049);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // Each option gets its own listener holding the same dialog, and the index 0, 1 or 2 picks
        // the branch in ImageOptionClickListener. A view absent from the layout simply gets no
        // listener.
        View imageview = this.firstOptionView;
        if (imageview != null) {
            imageview.setOnClickListener(new ImageOptionClickListener(this, alertDialog, 0));
        }
        View imageview1 = this.secondOptionView;
        if (imageview1 != null) {
            imageview1.setOnClickListener(new ImageOptionClickListener(this, alertDialog, 1));
        }
        View imageview2 = this.thirdOptionView;
        if (imageview2 != null) {
            imageview2.setOnClickListener(new ImageOptionClickListener(this, alertDialog, 2));
        }
        // observeForever is not tied to a lifecycle, so the observer stays registered until it is
        // removed. The dismiss listener below removes this exact observer from this same LiveData,
        // and it runs however the dialog is dismissed.
        MutableLiveData resultLiveData = this.getViewModel().resultLiveData;
        ViewCallbackLambda handler = new ViewCallbackLambda(this, 8, alertDialog);
        ObserverFunctionWrapper observer = new ObserverFunctionWrapper(handler);
        resultLiveData.observeForever(observer);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resultLiveData.removeObserver(observer);
            }
        });
        alertDialog.show();
        // The image load starts only after the dialog is shown. Its target callbacks run through
        // the main-thread executor that into() uses.
        CaptureLambda onSelected = new CaptureLambda(14, this);
        // Glide is bound to the dialog's context, and asBitmap makes onResourceReady receive a
        // Bitmap, which ImageLoadTarget casts.
        com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(context).asBitmap().load(this.imageUrl);
        ImageLoadTarget target = new ImageLoadTarget(this, onSelected);
        request.into(target);
    }

    public final ImageCaptionViewModel getViewModel() {
        // The first call runs the lazy factory, and later calls cast the same stored value.
        return (ImageCaptionViewModel) this.viewModelLazy.getValue();
    }

    /* The views as the image-loaded callback (CaptureLambda 14) names them: the loading views go,
     * the close button and the options that apply come. */

    public final View getPrimaryAction() {
        // Returns the loading container. Like every view getter here, it returns null before
        // showDialog has run.
        return this.loadingContainer;
    }

    public final View getSecondaryAction() {
        return this.progressBar;
    }

    public final View getOverflowAction() {
        return this.captionText;
    }

    public final View getEditingBar() {
        return this.closeButton;
    }

    public final View getLeftIcon() {
        return this.firstOptionView;
    }

    public final View getMiddleIcon() {
        return this.secondOptionView;
    }

    public final View getRightIcon() {
        return this.thirdOptionView;
    }

    /**
     * Returns the constructor's enableCaption flag.
     */
    public final boolean getLeftIconEnabled() {
        return this.isEnabled;
    }

    /**
     * Returns the constructor's showCaption flag.
     */
    public final boolean getMiddleIconEnabled() {
        return this.isVisible;
    }
}
