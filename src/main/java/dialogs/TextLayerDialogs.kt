package dialogs

/* The merged note's text layer dialog listeners: the text note's classes, which hold both kinds. */

typealias DismissOnCancelListener = app.journal.text.NoteCancelListener

typealias ExpandOnShowListener = app.journal.text.BottomSheetShowListener

typealias PermissionDialogCancelListener = app.journal.text.DialogCancelListener

typealias PermissionDialogClickListener = app.journal.text.DialogClickListener

typealias TranscriptionResultHandler = app.journal.text.TranscribeCallback
