/*
 * Walks a trie of nested arrays, keeping in z the array at each of the y levels, from the root in
 * z[0] down to the current leaf. next and previous read the leaf through i and only rebuild the
 * lower part of the path, via k and j, when the bits checked in k say a subtree boundary was
 * crossed. A records that the path was built for the slot just before e(), so the first previous
 * can reuse it without rebuilding. l resets this same object for another trie, growing z only when
 * it is too small.
 */
package androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList

import java.util.NoSuchElementException
import o1.a_2
import o1.l_2

internal class TrieIterator<E>(
    root: Array<Any?>,
    startIndex: Int,
    endIndex: Int,
    private var y: Int
) : a_2<E>(startIndex, endIndex) {

    private var A = e() == f()
    private var z: Array<Any?> = arrayOfNulls<Any?>(y)

    init {
        z[0] = root
        j(e() - if (A) 1 else 0, 1)
    }

    // The last path entry is the leaf holding up to 32 elements
    private fun i(): E {
        val element = z[y - 1] as Array<Any?>
        return element[e() and 0x1f] as E
    }

    // Each level below the root consumes 5 bits of the index
    private fun j(index: Int, fromLevel: Int) {
        var level = fromLevel
        // With y = 3 and fromLevel 1, level 1 uses shift 10 and level 2 uses shift 5; the slot
        // inside the leaf then comes from the low 5 bits in i.
        var bitShift = (y - level) * 5
        while (level < y) {
            val array = z[level - 1] as Array<Any?>
            z[level] = array[l_2.a(index, bitShift)]
            bitShift -= 5
            level++
        }
    }

    private fun k(bitMask: Int) {
        var levelDiff = 0
        while (l_2.a(e(), levelDiff) == bitMask)
            levelDiff += 5
        if (levelDiff > 0)
            j(e(), y - 1 - levelDiff / 5 + 1)
    }

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        val element = i()
        g(e() + 1)
        if (e() == f()) { A = true; return element }
        k(0)
        return element
    }

    fun l(root: Array<Any?>, startIndex: Int, endIndex: Int, levels: Int) {
        g(startIndex)
        h(endIndex)
        this.y = levels
        if (z.size < levels) z = arrayOfNulls(levels)
        this.z[0] = root
        A = e() == f()
        j(e() - if (A) 1 else 0, 1)
    }

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()
        g(e() - 1)
        if (A) { A = false; return i() }
        k(31)
        return i()
    }
}
