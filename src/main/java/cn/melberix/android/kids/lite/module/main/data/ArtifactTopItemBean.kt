package cn.melberix.android.kids.lite.module.main.data

data class ArtifactTopItemBean(
    val name: String?,
    val id: String?,
    val previewUrl: String?,
    val router: String?
) {
    // Only the name hash is scaled by 31; the other hashes are added unscaled.
    override fun hashCode(): Int {
        // Null fields count as 0. Equal items always hash equal, so this stays consistent with the
        // generated equals.
        return (name?.hashCode() ?: 0) * 31 + (id?.hashCode() ?: 0) + (previewUrl?.hashCode() ?: 0) + (router?.hashCode() ?: 0)
    }
}
