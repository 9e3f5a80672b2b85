/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.motorola.journal.note;

public abstract class NoteStateBase {

}
