package models

/** One entry of the menu's other-apps grid; imgLink is "" when the image is a bundled drawable. */
class AppItem(
    var title: String?,
    var image: String?,
    var bitlyLink: String?,
    var appId: String?,
    var imgLink: String?
)
