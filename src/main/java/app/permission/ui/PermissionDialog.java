/*
 * Builds a non-cancellable permission prompt. Callers fill the two permission maps and the text
 * fields through the setters, then show the dialog. onCreate reads that state once: it picks a
 * layout, fills the icon, title, buttons and summary, then appends the message, list header,
 * permission entries and footer to the content container in that order. The constructor rejects a
 * theme without the required color attribute, and onCreate rejects a dialog whose basic and
 * advanced maps are both empty.
 */
package app.permission.ui;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.util.AccountUtils;
import app.doodle.SpanActionConsumer;
import app.drawable.UiUtils;
import app.insets.InsetsCallback;
import app.journal.util.ClickableLinkSpan;

import com.motorola.plugin.sdk.channel.EntryConsumer;

import androidx.appcompat.app.AppCompatDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

public final class PermissionDialog extends AppCompatDialog {
  public static final int NONE;
  public int accentColor = 0;
  public String appName = null;
  /**
   * Iterated in insertion order in onCreate, so entries appear in the order they were put. At
   * least one of the two maps must be non-empty before the dialog is created.
   */
  public final LinkedHashMap advancedPermissions;
  public final LinkedHashMap basicPermissions;
  public DialogInterface.OnClickListener positiveClickListener;
  public DialogInterface.OnClickListener negativeClickListener;
  public LinearLayout contentContainer;
  public final Context hostContext;
  public CharSequence listHeaderText = null;
  public CharSequence messageText = null;
  public CharSequence footerText = null;
  public String summaryText = null;
  public String titleText = null;
  public TextView summaryView;
  public int iconResId = 0;

  public static final int DEFAULT_VALUE = 0;

  static {
    NONE = 0;
  }

  /**
   * The setters below only store values. onCreate reads them when it builds the views, so a value
   * set after creation does not change views already shown.
   */
  public final void setIconResId(int resId) {
    this.iconResId = resId;
  }

  public final void setAppName(String name) {
    this.appName = name;
  }

  public final void setTitleText(String text) {
    this.titleText = text;
  }

  public final void setMessageText(CharSequence text) {
    this.messageText = text;
  }

  public final void setListHeaderText(CharSequence text) {
    this.listHeaderText = text;
  }

  public final void setFooterText(CharSequence text) {
    this.footerText = text;
  }

  public final void setSummaryText(String text) {
    this.summaryText = text;
  }

  public final void setPositiveListener(DialogInterface.OnClickListener listener) {
    this.positiveClickListener = listener;
  }

  public final void setNegativeListener(DialogInterface.OnClickListener listener) {
    this.negativeClickListener = listener;
  }

  public PermissionDialog(Context hostContext) {
    super(hostContext, 2131952077);
    this.basicPermissions = new LinkedHashMap();
    this.advancedPermissions = new LinkedHashMap();
    this.positiveClickListener = null;
    this.negativeClickListener = null;
    this.contentContainer = null;
    this.accentColor = 0;
    this.hostContext = hostContext;
    getDelegate().requestWindowFeature(1);
    // A color of 0 counts as the attribute being absent. The constructor then throws, so the
    // dialog can only be built with a theme that defines this attribute.
    TypedArray attributes = this.getContext().obtainStyledAttributes(new int[]{2130969598});
    int themeColor = attributes.getColor(0, 0);
    attributes.recycle();
    if (themeColor == 0) {
      throw new IllegalStateException("The alert dialog theme must be MotoCtaAppTheme.Dialog.Alert.DayNight (or descendant)");
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The insets listener goes on the decor view only when AccountUtils asks for it and a window
    // exists.
    if (AccountUtils.shouldHandleInsets(this.getContext()) && this.getWindow() != null) {
      View decorView = this.getWindow().getDecorView();
      InsetsCallback insetsCallback = new InsetsCallback(7);
      ViewCompat.setOnApplyWindowInsetsListener(decorView, insetsCallback);
    }

		TypedArray attributes = this.getContext().obtainStyledAttributes(new int[]{2130969598});
		// The same theme attribute is read again, this time with a color resource as the fallback
		// instead of 0.
		this.accentColor = attributes.getColor(0, this.getContext().getColor(2131100020));
		attributes.recycle();
		// Displays whose name contains "DesktopMode" always get the default layout and skip the
		// size, orientation and multi-window checks.
		if (this.getContext().getDisplay().getName().contains("DesktopMode")) {
			this.setContentView(2131492929);
		} else {
			Context context = this.getContext();
			// Masks screenLayout down to its size-class bits. A value of 1 combined with display
			// id 1 is the only case that sets smallOnSecondary.
			int screenSize = context.getResources().getConfiguration().screenLayout & 15;
			int secondaryDisplay;
			if (context.getSystemService(WindowManager.class) != null && context.getDisplay().getDisplayId() == 1) {
				secondaryDisplay = 1;
			} else {
				secondaryDisplay = 0;
			}

			// 1 only for a small screen on display 1
			int smallOnSecondary;
			smallScreenCheck: {
				if (screenSize == 1) {
					smallOnSecondary = 1;
					if (secondaryDisplay != 0) {
						break smallScreenCheck;
					}
				}

				smallOnSecondary = 0;
			}

			// The alternate layout is used for a small screen on display 1, for landscape
			// (orientation 2), or when the context is an Activity in multi-window mode. For
			// example, a portrait phone on display 0 that is not in multi-window gets the default
			// layout.
			boolean useAltLayout = true;
			if (smallOnSecondary == 0 && this.getContext().getResources().getConfiguration().orientation != 2) {
				context = this.getContext();
				useAltLayout = context instanceof Activity && ((Activity) context).isInMultiWindowMode();
			}

			if (useAltLayout) {
				this.setContentView(2131492930);
			} else {
				this.setContentView(2131492929);
			}
		}

		// This check runs after setContentView, so the layout is already installed when the
		// exception is thrown.
		if (this.basicPermissions.isEmpty() && this.advancedPermissions.isEmpty()) {
			throw new IllegalArgumentException("Must set basic permission description map or advance permission description map");
		} else {
			ImageView iconView = (ImageView) this.findViewById(2131296374);
			TextView titleView = (TextView) this.findViewById(16908310);
			Button positiveButton = (Button) this.findViewById(16908313);
			Button negativeButton = (Button) this.findViewById(16908314);
			this.contentContainer = (LinearLayout) this.findViewById(2131296535);
			this.summaryView = (TextView) this.findViewById(2131296466);
			Context context = this.getContext();
			if (iconView != null && this.iconResId != 0) {
				iconView.setImageDrawable(UiUtils.getDrawableById(context, this.iconResId));
			}

			if (titleView != null) {
				if (TextUtils.isEmpty(this.titleText)) {
					// Without an explicit title, the app name is formatted into a resource string.
					// An empty name is substituted as "".
					titleView.setText(this.getContext().getString(2131887092, new Object[]{!TextUtils.isEmpty(this.appName) ? this.appName : ""}));
				} else {
					titleView.setText(this.titleText);
				}
			}

			if (positiveButton != null) {
				if (TextUtils.isEmpty((CharSequence) null)) {
					positiveButton.setText(2131886126);
				} else {
					positiveButton.setText((CharSequence) null);
				}

				positiveButton.setOnClickListener(new ButtonClickListener(this, 0));
			}

			if (negativeButton != null) {
				if (TextUtils.isEmpty((CharSequence) null)) {
					// The negative label differs depending on whether any advanced permissions
					// were supplied.
					negativeButton.setText(this.advancedPermissions.isEmpty() ? 2131886351 : 2131886340);
				} else {
					negativeButton.setText((CharSequence) null);
				}

				negativeButton.setOnClickListener(new ButtonClickListener(this, 1));
			}

			// Precedence: explicit summaryText first, then one of three resource strings for both
			// maps, basic only, or advanced only. If the layout has no summary view, none of this
			// runs.
			if (this.summaryView != null) {
				if (!TextUtils.isEmpty(this.summaryText)) {
					this.summaryView.setText(this.summaryText);
				} else if (!this.basicPermissions.isEmpty() && !this.advancedPermissions.isEmpty()) {
					this.summaryView.setText(2131886190);
				} else if (!this.basicPermissions.isEmpty()) {
					this.summaryView.setText(2131886192);
				} else if (!this.advancedPermissions.isEmpty()) {
					this.summaryView.setText(2131886194);
				}
			}

			// Back presses and touches outside the window do not dismiss the dialog.
			this.setCancelable(false);
			this.setCanceledOnTouchOutside(false);
			if (this.contentContainer != null) {
				TextView messageView = (TextView) LayoutInflater.from(context).inflate(2131493194, this.contentContainer, false);
				if (TextUtils.isEmpty(this.messageText)) {
					if (!TextUtils.isEmpty((CharSequence) null)) {
						throw null;
					}

					// The default message embeds linkText. indexOf guards the case where the
					// formatted message does not contain it, leaving the text unlinked rather than
					// setting a span at -1.
					String linkText = context.getString(2131886805);
					String message = context.getString(2131886800, linkText);
					SpannableString spannable = new SpannableString(message);
					int indexOf = message.indexOf(linkText);
					if (indexOf >= 0) {
						spannable.setSpan(new ClickableLinkSpan(2, this), indexOf, linkText.length() + indexOf, 17);
					}

					messageView.setText(spannable);
					messageView.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					CharSequence text = this.messageText;
					// Only SpannableString instances are checked for ClickableSpans. Each span
					// found goes to SpanActionConsumer, and LinkMovementMethod is set so taps
					// reach the spans. Any other CharSequence is shown as is, with no movement
					// method.
					if (text instanceof SpannableString) {
						SpannableString spannableText = (SpannableString) text;
						ClickableSpan[] spans = spannableText.getSpans(0, this.messageText.length(), ClickableSpan.class);
						if (spans != null && spans.length > 0) {
							messageView.setMovementMethod(LinkMovementMethod.getInstance());
							Arrays.stream(spans).forEach(new SpanActionConsumer(this, 2, spannableText));
						}
					}

					messageView.setText(this.messageText);
				}

				this.contentContainer.addView(messageView);
			}

			// The header is added before the entries. Basic entries are added before advanced
			// ones, so the list order is header, basic, then advanced.
			if (this.contentContainer != null && (!this.basicPermissions.isEmpty() || !this.advancedPermissions.isEmpty())) {
				TextView headerView = (TextView) LayoutInflater.from(context).inflate(2131493165, this.contentContainer, false);
				if (!TextUtils.isEmpty(this.listHeaderText)) {
					headerView.setText(this.listHeaderText);
				} else {
					headerView.setText(2131886781);
				}

				this.contentContainer.addView(headerView);
				if (!this.basicPermissions.isEmpty()) {
					this.basicPermissions.forEach(new EntryConsumer(this, 2, context));
				}

				if (!this.advancedPermissions.isEmpty()) {
					this.advancedPermissions.forEach(new EntryConsumer(this, 2, context));
				}
			}

			// The footer is appended last, and only when footerText is non-empty.
			if (this.contentContainer != null && !TextUtils.isEmpty(this.footerText)) {
				TextView footerView = (TextView) LayoutInflater.from(context).inflate(2131493166, this.contentContainer, false);
				footerView.setText(this.footerText);
				this.contentContainer.addView(footerView);
			}

		}
	}
}
