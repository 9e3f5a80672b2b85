package com.motorola.journal.note.checklist

/** The screen that hosts a checklist: the adapter's provider, which its helpers use as context. */
interface ChecklistProvider
