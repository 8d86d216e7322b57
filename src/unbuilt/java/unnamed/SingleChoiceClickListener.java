/*
 * Dialog list-click handler that records the chosen position and a button value of -1 in the
 * owning ListChoiceDialog, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class SingleChoiceClickListener implements DialogInterface.OnClickListener {
    public final ListChoiceDialog owner;

    public SingleChoiceClickListener(ListChoiceDialog dialogOwner) {
        this.owner = dialogOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.clickedIndex = which;
        this.owner.whichButton = -1;
        // Both fields are written before dismiss, so any code that runs on dismissal already sees
        // the chosen index.
        dialog.dismiss();
    }
}
