package app.download

/** The app's handle on AI model downloads, bound in Koin's app module (ApplicationStore). */
interface ModelDownloadService
