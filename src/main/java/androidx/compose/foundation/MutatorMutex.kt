/*
 * Runs suspend blocks one at a time, letting a caller of equal or higher priority pre-empt the
 * running block. A caller first registers itself atomically as the current mutator, cancelling the
 * previous one's job or being rejected with a CancellationException. It then waits on the Mutex
 * and runs its block, and afterwards clears the registration only if it still holds it.
 */
package androidx.compose.foundation

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

class MutatorMutex {
    private val mutex = Mutex()
    private val currentMutator = AtomicReference<Mutator?>(null)

    private class Mutator(val priority: MutatePriority, val job: Job) {
        fun canInterrupt(other: Mutator) = this.priority >= other.priority
        fun cancel() = job.cancel()
    }

    // Replaces the running mutator unless it has a higher priority, cancelling the replaced one
    private fun cancelPriorityMutator(newMutator: Mutator) {
        // Retries whenever another caller swaps the reference between the get and the
        // compareAndSet.
        while (true) {
            val oldMutator = currentMutator.get()
            if (oldMutator == null || newMutator.canInterrupt(oldMutator)) {
                if (currentMutator.compareAndSet(oldMutator, newMutator)) {
                    // Only the caller that won the swap cancels the replaced job, so each job is
                    // cancelled once.
                    oldMutator?.cancel()
                    break
                }
            } else {
                throw CancellationException("Current mutation had a higher priority")
            }
        }
    }

    suspend fun <T, R> mutateWith(
        receiver: T,
        priority: MutatePriority,
        block: suspend T.() -> R
    ): R =
        coroutineScope {
            // The job of this coroutineScope, so cancelling it stops the block and the whole
            // scope.
            val newMutator = Mutator(priority, coroutineContext[Job]!!)
            cancelPriorityMutator(newMutator)
            // Cancellation only requests a stop, so the lock keeps this block waiting until the
            // replaced one releases it.
            mutex.withLock {
                try {
                    receiver.block()
                } finally {
                    // Compare-and-set keeps a finishing mutator from clearing a newer one that has
                    // already replaced it.
                    currentMutator.compareAndSet(newMutator, null)
                }
            }
        }
}
