package gdrive

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** The Google account the Drive sign-in gave, while the app runs (null once signed out). */
object SignInViewModelHolder {
    val signedInAccount = MutableLiveData<GoogleSignInAccount?>()
}
