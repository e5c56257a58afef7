package jalletor.ui

import app.navigation.resources.R

/**
 * The security questions a card can be registered with; id is the SecurityQuestionId sent when
 * adding the card.
 */
enum class SecurityQuestion(val id: Int, val labelResId: Int) {
    BIRTHPLACE(1, R.string.security_question_birthplace),
    FIRST_PET(2, R.string.security_question_first_pet),
    MOTHERS_MAIDEN_NAME(3, R.string.security_question_mothers_maiden_name),
    FIRST_SCHOOL(4, R.string.security_question_first_school),
}
