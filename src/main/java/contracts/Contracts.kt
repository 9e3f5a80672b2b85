package contracts

import androidx.activity.result.contract.ActivityResultContracts

/* The activity result contracts of the merged note's text layer. */

@Suppress("UNUSED_PARAMETER")
fun RequestPermission(kind: Int) = ActivityResultContracts.RequestPermission()

fun StartForResult() = ActivityResultContracts.StartActivityForResult()
