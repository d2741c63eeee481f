/*
 * Response model for card types; the list stays empty when the field is absent.
 */
package com.gym.init

import com.gym.card.CardListType
import com.gym.util.HttpResponse

import java.util.ArrayList

class CardListTypeJsonResult:HttpResponse(){
    var cardTypeList: List<CardListType> = ArrayList()
}
