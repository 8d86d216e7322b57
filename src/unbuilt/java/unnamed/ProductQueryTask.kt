// The body of ProductQueryTask.queryPurchases (built in src/main/java) as the first commit wrote it:
// Play Billing's own queryPurchasesAsync internals (BillingConnection.submit, ClientRunnable,
// zzca, zzjs) inlined. The built member calls the billing client's queryPurchasesAsync instead.
package unnamed

import com.google.android.gms.internal.play_billing.zzca
import com.google.android.gms.internal.play_billing.zzjs

public class ProductQueryTask(
    private val model: BillingViewModel,
    private val request: Any?,
    private val productsType: String,
    private val type: Int
) {
    private fun queryPurchases(): Any? {
        val connection = model.connection ?: return null
        val query = request as PurchasesQuery
        val listener = BillingResultListener(model, productsType)
        val task = PurchasesQueryCallable(
            connection,
            listener,
            query.productType
        )
        // The task has a 30 000 ms (30 s) timeout.
        val submitted = BillingConnection.submit(
            task,
            30_000L,
            ClientRunnable(
                connection, listener, 16, false
            ),
            connection.resultHandler(), connection.backgroundExecutor()
        )

        // If nothing was submitted, the listener still receives the error result with an empty
        // list.
        if (submitted == null) {
            val r =
                connection.errorResult()
            connection.logResult(
                zzjs.MISSING_RESULT_FROM_EXECUTE_ASYNC,
                9,
                r
            )
            listener.onResult(r, zzca.o())
        }
        return Unit
    }

}
