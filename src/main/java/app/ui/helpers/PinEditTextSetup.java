package app.ui.helpers;

import com.melvitix.powerenter.PEEditText;
import com.melvitix.powerenter.PEEditTextAttrSet;

/** Sets the secure password fields up as 6-digit number keyboards, each under its own keyboard name. */
public class PinEditTextSetup {

    public static void setupPinInput(PEEditText... fields) {
        for (PEEditText field : fields) {
            PEEditTextAttrSet attr = new PEEditTextAttrSet();
            // The name comes from the view id, so fields need distinct ids; a field without one
            // gets "pin-1".
            attr.name = "pin" + field.getId();
            attr.softkbdType = PEEditTextAttrSet.SOFT_KBD_NUMBER;
            attr.accept = "[0-9]+";
            attr.maxLength = 6;
            attr.minLength = 6;
            attr.whenMaxCloseKbd = true;
            field.initialize(attr);
        }
    }
}
