package radio;

/** What an MRadioButton reports its checking to (the group's child tracker). */
public interface ParentListener {
}
