package radio;

/** A listener for the checked child of an MRadioGroup (the group keeps none). */
public interface ChildCheckedListener {
}
