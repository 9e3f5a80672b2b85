package tutorial

import android.app.Activity
import app.accountutil.SsoUtils
import app.accountutil.TutorialPageBuild

/** The pages the home screen's tutorial item shows (the draw tutorial). */
fun getPageBuild(activity: Activity): TutorialPageBuild = SsoUtils.buildLightDrawTutorial(activity)
