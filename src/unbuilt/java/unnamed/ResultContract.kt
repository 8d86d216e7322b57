package unnamed

import android.content.Context
import android.content.Intent

/**
 * Subclasses must implement createIntent and parseResult; getSynchronousResult is optional to
 * override.
 */
abstract class ResultContract<I, O> {

    /** 根据输入值创建一个 [Intent]. */
    abstract fun createIntent(context: Context, input: I): Intent

    /** 将收到的 [Intent] 和结果码转换为具体的输出. */
    abstract fun parseResult(intent: Intent?, resultCode: Int): O

    /** 同步返回的结果, 默认为 null. */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

}
