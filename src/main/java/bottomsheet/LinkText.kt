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
            linkTextData.forEach { data ->
                if (data.tag != null && data.annotation != null) {
                    // Lookup matches by tag only, so every entry sharing a tag receives the first
                    // range with that tag under the offset.
                    annotatedString.getStringAnnotations(data.tag, offset, offset).firstOrNull()?.let {
                        data.onClick?.invoke(it)
                    }
                }
            }
        })
}


@Composable
private fun createAnnotatedString(list: List<LinkTextData>): AnnotatedString {
    val builder = AnnotatedString.Builder()
    list.forEach { textField ->
        if (textField.tag != null && textField.annotation != null) {
            // The annotation is pushed before appending and popped after, so it spans exactly this
            // text. For "Read " followed by a linked "terms", the range is 5 to 10.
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
            builder.pop()
        } else {
            // Entries missing a tag or annotation are appended unstyled and never receive clicks.
            builder.append(textField.text)
        }
    }
    return builder.toAnnotatedString()
}
