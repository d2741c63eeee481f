/*
 * Maps integer codes from member records to Chinese display labels. Each function is a standalone
 * when over its code that starts from a default label, and any value that matches no branch keeps
 * that default. So none of them returns null, even where the return type is nullable. Several
 * pairs cover the same idea with different numberings or wording. Callers must pick the variant
 * that matches the numbering of the field they hold.
 */
package com.gym.member.detail

class MemberInfoHelper {
    /**
     * The functions live in the companion object, so callers write
     * MemberInfoHelper.getLevelText(level) without creating an instance.
     */
    companion object {

        /**
         * 客户等级文本
         */
        fun getLevelText(level: Int): String? {
            // Codes 1 to 4 give grades A to D. Zero, negative numbers and anything above 4 keep
            // this unclassified default, so level 7 returns it unchanged.
            var levelText = "未分类";
            when (level) {
                1 -> {
                    levelText = "A级";
                }

                2 -> {
                    levelText = "B级";
                }

                3 -> {
                    levelText = "C级";
                }

                4 -> {
                    levelText = "D级";
                }
            }
            return levelText;
        }

        /**
         * 购卡意向文本
         */
        fun getIntentionText(intention: Int): String? {
            // Codes 1 to 3 rank purchase intention low, medium and high, while 4 means none, so
            // the scale does not rise past 3. Any other value keeps the unknown default.
            var intentionText = "未知";
            when (intention) {
                1 -> {
                    intentionText = "低";
                }

                2 -> {
                    intentionText = "中";
                }

                3 -> {
                    intentionText = "高";
                }

                4 -> {
                    intentionText = "无";
                }
            }
            return intentionText;
        }

        /**
         * 客户等级文本2
         */
        fun getLevelText2(level: Int): String? {
            // Uses the same 1 to 4 scale as getLevelText, but each label adds a customer suffix
            // and the fallback is a longer unknown-level phrase.
            var levelText = "客户等级未知";
            when (level) {
                1 -> {
                    levelText = "A级客户";
                }

                2 -> {
                    levelText = "B级客户";
                }

                3 -> {
                    levelText = "C级客户";
                }

                4 -> {
                    levelText = "D级客户";
                }
            }
            return levelText;
        }

        /**
         * 购卡意向文本2
         */
        fun getIntentionText2(intention: Int): String? {
            // Uses the same 1 to 4 scale as getIntentionText, with labels that spell out
            // card-purchase intention. Unmatched codes keep the unknown-intention default.
            var levelText = "购卡意向未知";
            when (intention) {
                1 -> {
                    levelText = "低购卡意向";
                }

                2 -> {
                    levelText = "中购卡意向";
                }

                3 -> {
                    levelText = "高购卡意向";
                }

                4 -> {
                    levelText = "无购卡意向";
                }
            }
            return levelText;
        }

        /**
         * 会员卡状态
         */
        fun getCardStatusText(cardStatus: Int): String {
            // Reads a 2/3/4 numbering: 3 is a formal member and 4 an expired card. Both 2 and any
            // unmatched code, such as 0 or 1, fall to never bought a card.
            var cardStatusText: String = "从未购卡";
            when (cardStatus) {
                2 -> {
                    cardStatusText = "从未购卡"
                }

                3 -> {
                    cardStatusText = "正式会员"
                }

                4 -> {
                    cardStatusText = "会员卡已过期"
                }
            }
            return cardStatusText;
        }

        fun getCardStatusText2(cardStatus: Int): String {
            // Gives the same three labels as getCardStatusText on a 0/1/2 numbering. A code from
            // the 2/3/4 scheme passed here, such as 3, yields never bought rather than formal
            // member.
            var cardStatusText: String = "从未购卡";
            when (cardStatus) {
                0 -> {
                    cardStatusText = "从未购卡"
                }

                1 -> {
                    cardStatusText = "正式会员"
                }

                2 -> {
                    cardStatusText = "会员卡已过期"
                }
            }
            return cardStatusText;
        }

        fun getCardStatusText3(cardStatus: Int): String {
            // Matches getCardStatusText2 except that code 2 reads expired or invalid.
            var cardStatusText: String = "从未购卡";
            when (cardStatus) {
                0 -> {
                    cardStatusText = "从未购卡"
                }

                1 -> {
                    cardStatusText = "正式会员"
                }

                2 -> {
                    cardStatusText = "已过期/失效"
                }
            }
            return cardStatusText;
        }

        /**
         * 私教课状态
         */
        fun getMemberPlStatusText(plStatus: Int): String? {
            // Codes 2 to 4 move from potential, through being followed, to private-lesson member.
            // Every other code, including 0 and 1, means not assigned.
            var plStatusText: String ?= "未分配会员";
            when (plStatus) {
                2 -> {
                    plStatusText = "潜在私教会员";
                }

                3 -> {
                    plStatusText = "跟进中私教会员";
                }

                4 -> {
                    plStatusText = "私教会员";
                }
            }
            return plStatusText;
        }

        /**
         * 私教课状态：0从未购课1私教会员2已过期
         */
        fun getMemberPlStatusText2(plStatus: Int): String {
            // Uses the 0/1/2 scheme from the doc comment above. Unknown codes also show never
            // bought a course.
            var statusText = "从未购课";
            when (plStatus) {
                0 -> {
                    statusText = "从未购课"
                }

                1 -> {
                    statusText = "私教会员"
                }

                2 -> {
                    statusText = "私教课已过期"
                }
            }
            return statusText;
        }

        /**
         * 会员状态
         */
        fun getMemberStatusText(status: Int): String? {
            // Codes 1 and 4 both show formal member, and 0, 2 and 3 show potential, being followed
            // and unassigned. Anything else, such as 5 or -1, shows disabled customer, so this
            // default names a real category rather than an unknown.
            var memberStatusText = "禁用客户";
            when (status) {
                0 -> {
                    memberStatusText = "潜在客户";
                }

                1 -> {
                    memberStatusText = "正式会员";
                }

                2 -> {
                    memberStatusText = "跟进中客户";
                }

                3 -> {
                    memberStatusText = "未分配客户";
                }

                4 -> {
                    memberStatusText = "正式会员";
                }
            }
            return memberStatusText;
        }

        /**
         * 获取体质测试文本
         */
        fun getPhysicalTestText(physicalTest: Int): String? {
            // Codes 1 to 9 each give a body-type label. Zero or any other value means not tested.
            var testText = "未测试";
            when (physicalTest) {
                1 -> {
                    testText = "隐形肥胖型";
                }

                2 -> {
                    testText = "体重轻瘦型";
                }

                3 -> {
                    testText = "体重过瘦型";
                }

                4 -> {
                    testText = "肥胖型";
                }

                5 -> {
                    testText = "正常体型";
                }

                6 -> {
                    testText = "低脂肪肌肉型";
                }

                7 -> {
                    testText = "过度肥胖型";
                }

                8 -> {
                    testText = "过多脂肪型";
                }

                9 -> {
                    testText = "肌肉过重型";
                }
            }
            return testText;
        }

        /**
         * 获取心肺耐力文本
         */
        fun getHeartLungEnduranceText(heartLungEndurance: Int): String? {
            // Codes 1 to 5 rise from poor to strong, and 6 repeats the strong label. Any other
            // value means not tested.
            var heartText = "未测试";
            when (heartLungEndurance) {
                1 -> {
                    heartText = "差";
                }

                2 -> {
                    heartText = "较差";
                }

                3 -> {
                    heartText = "一般";
                }

                4 -> {
                    heartText = "较强";
                }

                5 -> {
                    heartText = "强";
                }

                6 -> {
                    heartText = "强";
                }
            }
            return heartText;
        }

        //获取排课状态 1:未购课 2:已购课 3:已过期
        fun getPlStatusText(plStatus: Int): String {
            // Code 1 is not bought, 2 is bought and 3 is expired. Any other value, such as 0,
            // keeps the all label.
            var statusText: String? = "全部";
            when (plStatus) {
                1 -> {
                    statusText = "未购课";
                }

                2 -> {
                    statusText = "已购课";
                }

                3 -> {
                    statusText = "已过期";
                }
            }
            // The default and every branch assign a non-null literal, so this cast always
            // succeeds.
            return statusText as String;
        }
    }
}
