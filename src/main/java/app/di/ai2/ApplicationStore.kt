package app.di.ai2

import android.app.Application
import app.download.ModelDownloadService

/** Koin's ModelDownloadService: holds the Application the downloads run in. */
class ApplicationStore(val application: Application) : ModelDownloadService
