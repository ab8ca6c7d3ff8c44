package feedback

/**
 * The saved draft of the advanced feedback form (row id 0 unless told otherwise).
 */
interface AdvanceFeedbackDao {

    fun getFeedback(id: Int = 0): AdvanceFeedback?

    /** Stores the draft, replacing the one with the same id. */
    fun save(feedback: AdvanceFeedback)

    fun deleteFeedback(id: Int = 0)
}
