/*
 * Declares an empty class with no members or behavior.
 */
package com.gym.tts

class TtsPlaceholder
