package app.sharednumber

/** One extension that a shared SMS number is assigned to, as its row shows it. */
data class SharedNumberExtensionViewModel(
    val name: String,
    val extension: String?,
    val avatar: String?
)
