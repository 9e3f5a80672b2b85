package tutorial

import android.content.Context
import app.accountutil.SsoUtils
import app.accountutil.TutorialPageBuild

/** The draw note's tutorial pages (DrawContainer). */
fun Context.buildLightDrawTutorial(): TutorialPageBuild = SsoUtils.buildLightDrawTutorial(this)

/** True when the keyguard is not locked (tutorials are shown only then). */
fun Context.isDeviceUnlocked(): Boolean = SsoUtils.isDeviceUnlocked(this)
