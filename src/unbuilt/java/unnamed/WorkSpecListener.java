/*
 * Callback interface that receives a WorkSpec together with a ConstraintStatus.
 */
package unnamed;

import androidx.work.impl.model.WorkSpec;

public interface WorkSpecListener {
    void onWorkSpecChanged(WorkSpec workSpec, ConstraintStatus status);
}
