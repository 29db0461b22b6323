package com.renlerix.ui

import org.jsoup.Jsoup

/** Parses HTML from [url] with Jsoup to pull OG tags; on any error only the URL is returned. */
internal fun CreatePostActivity.fetchLinkMetadata(url: String): Map<String, String> {
    // Blocking network call. Any failure (a 5 s timeout, an HTTP error, a malformed URL) returns a
    // map holding only "url".
    return try {
        val doc = Jsoup.connect(url)
            .timeout(5000)
            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36")
            .get()

        // attr() yields an empty string when no tag matches, so a missing or blank og:title falls
        // back to the page <title>.
        val title = doc.select("meta[property=og:title]").attr("content").ifEmpty { doc.title() }
        val desc = doc.select("meta[property=og:description]").attr("content").ifEmpty { 
            doc.select("meta[name=description]").attr("content") 
        }
        var image = doc.select("meta[property=og:image]").attr("content")

        // Special case: Always use YouTube high-quality thumbnail if it's a YouTube link
        if (url.contains("youtube.com", true) || url.contains("youtu.be", true)) {
            val youtubeId = getYouTubeVideoId(url)
            if (!youtubeId.isNullOrEmpty()) {
                // Overrides any og:image the page supplied whenever a video ID is extracted.
                image = "https://img.youtube.com/vi/$youtubeId/hqdefault.jpg"
            }
        }

        // UploadedUrlsCallback reads exactly these keys.
        mapOf(
            "title" to title,
            "description" to desc,
            "image" to image,
            "url" to url
        )
    } catch (e: Exception) {
        mapOf("url" to url)
    }
}
