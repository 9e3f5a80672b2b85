package M2

/**
 * An interface NoteManagerActivity implements; the code calls none of its members.
 */
interface o_2
