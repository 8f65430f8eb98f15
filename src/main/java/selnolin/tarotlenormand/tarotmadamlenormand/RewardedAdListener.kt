package selnolin.tarotlenormand.tarotmadamlenormand

/** What MainActivity reports of one rewarded ad shown through showRewardedAd. */
interface RewardedAdListener {
    fun onUserEarnedReward(rewardAmount: Int)
    fun onRewardedAdDismissed()
}
