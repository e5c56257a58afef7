/*
 * Renders a run of text segments in which each segment with both a tag and an annotation becomes
 * an underlined, medium-weight link. createAnnotatedString joins the segments in list order, and
 * the click handler finds the clicked segment by walking the same list with a running start index.
 * Both walks must keep the same order and text lengths, or clicks land on the wrong segment.
 */
package bottomsheet

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.resources.ColorRes

@Composable
fun LinkText(
    linkTextData: List<LinkTextData>, modifier: Modifier = Modifier, textAlign: TextAlign = TextAlign.Start
) {
    val annotatedString = createAnnotatedString(linkTextData)
    ClickableText(text = annotatedString,
        modifier = modifier,
        style = TextStyle(
            color = colorResource(ColorRes.linkColor),
            fontSize = 16.sp,
            fontWeight = FontWeight.Light,
            fontFamily = BrandFonts.primaryFamily,
            textAlign = textAlign
        ),
        onClick = { offset ->
            // Dispatch the click to every link whose annotation covers the clicked offset
            var start = 0
            linkTextData.forEach { data ->
                val end = start + data.text.length
                // Ranges are half-open: with segments "Read " and "terms", offset 5 falls in the
                // second range [5,10), not the first range [0,5).
                if (data.tag != null && data.annotation != null && offset >= start && offset < end) {
                    // Only the entry whose own text range holds the offset receives the click,
                    // even when several entries share a tag.
                    annotatedString.getStringAnnotations(data.tag, offset, offset).firstOrNull()?.let {
                        // A segment without onClick is still styled as a link but ignores clicks.
                        data.onClick?.invoke(it)
                    }
                }
                start = end
            }
        })
}


@Composable
private fun createAnnotatedString(list: List<LinkTextData>): AnnotatedString {
    val builder = AnnotatedString.Builder()
    list.forEach { textField ->
        if (textField.tag != null && textField.annotation != null) {
            // The annotation covers exactly this segment's text, which is what
            // getStringAnnotations finds at the clicked offset.
            builder.pushStringAnnotation(tag = textField.tag, annotation = textField.annotation)
            builder.withStyle(
                style = SpanStyle(
                    textDecoration = TextDecoration.Underline,
                    fontWeight = FontWeight.Medium,
                    fontFamily = BrandFonts.primaryFamily
                )
            ) {
                append(textField.text)
            }
            // Popping closes the annotation so later plain segments stay untagged.
            builder.pop()
        } else {
            builder.append(textField.text)
        }
    }
    return builder.toAnnotatedString()
}
