/*
 * Renders a credit level, from either the car side or the goods side of a CommonViewBean, as a
 * RatingBar or as a row of five icons. Levels 0 to 6 use the star bar. Levels 7 to 11 fill all
 * five slots with a base diamond image and then mark level-6 of them as diamonds. Levels 12 to 16
 * do the same with crowns. hideLevelIcons runs first, so icons from an earlier render of a reused
 * row do not linger.
 */
package com.zx.chuaweiwlpt.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.CommonViewBean;

import java.util.ArrayList;

public class CreditStarHelper {

    public static void setCreditLevel(CommonViewBean viewBean,RatingBar star, ArrayList<ImageView> levelIcons, boolean carSide) {
        hideLevelIcons(levelIcons);
        // Levels below 0 or above 16 match no branch. The icons stay hidden and the star bar keeps
        // its previous visibility and rating.
        if (carSide) {
            if (viewBean.getCarCreditLevel()== 0) {
                star.setVisibility(View.VISIBLE);
                star.setRating(0);
            } else if (viewBean.getCarCreditLevel() >= 1 && viewBean.getCarCreditLevel() <= 6) {
                star.setVisibility(View.VISIBLE);
                // Level 1 gives 0 stars and level 6 gives 5, so levels 0 and 1 both show an empty
                // bar.
                star.setRating(viewBean.getCarCreditLevel() - 1);
            } else if (viewBean.getCarCreditLevel() >= 7 && viewBean.getCarCreditLevel() <= 11) {
                showDiamondLevel(levelIcons);
                // Example, level 9: the loop runs for 6, 7 and 8, so icons 0 to 2 get the diamond
                // image and icons 3 and 4 keep the base one. Level 11 reaches index 4.
                for (int level = 6; level < viewBean.getCarCreditLevel(); level++) {
                    levelIcons.get(level - 6).setBackgroundResource(R.drawable.diamond);
                    levelIcons.get(level - 6).setVisibility(View.VISIBLE);
                }
                star.setVisibility(View.GONE);
            } else if (viewBean.getCarCreditLevel() >= 12 && viewBean.getCarCreditLevel() <= 16) {
                showKingLevel(levelIcons);
                // Same scheme offset by 11. Level 14 marks icons 0 to 2 with the crown.
                for (int level = 11; level < viewBean.getCarCreditLevel(); level++) {
                    levelIcons.get(level - 11).setBackgroundResource(R.drawable.king);
                    levelIcons.get(level - 11).setVisibility(View.VISIBLE);
                }
                star.setVisibility(View.GONE);
            }
        }else{
            // Same mapping as the car branch, applied to the goods-side level.
            if (viewBean.getGoodsCreditLevel() == 0) {
                star.setVisibility(View.VISIBLE);
                star.setRating(0);
            } else if (viewBean.getGoodsCreditLevel() >= 1 && viewBean.getGoodsCreditLevel() <= 6) {
                star.setVisibility(View.VISIBLE);
                star.setRating(viewBean.getGoodsCreditLevel() - 1);
            } else if (viewBean.getGoodsCreditLevel() >= 7 && viewBean.getGoodsCreditLevel() <= 11) {
                showDiamondLevel(levelIcons);
                for (int level = 6; level < viewBean.getGoodsCreditLevel(); level++) {
                    levelIcons.get(level - 6).setBackgroundResource(R.drawable.diamond);
                    levelIcons.get(level - 6).setVisibility(View.VISIBLE);
                }
                star.setVisibility(View.GONE);
            } else if (viewBean.getGoodsCreditLevel() >= 12 && viewBean.getGoodsCreditLevel() <= 16) {
                showKingLevel(levelIcons);
                for (int level = 11; level < viewBean.getGoodsCreditLevel(); level++) {
                    levelIcons.get(level - 11).setBackgroundResource(R.drawable.king);
                    levelIcons.get(level - 11).setVisibility(View.VISIBLE);
                }
                star.setVisibility(View.GONE);
            }
        }
    }

    public static void showDiamondLevel(ArrayList<ImageView> levelIcons) {
        // All three icon helpers do nothing unless exactly five icons are given. setCreditLevel's
        // marking loops do not check the size and index the list directly.
        if (levelIcons == null || levelIcons.size() != 5) {
            return;
        }
        for (int diamond = 0; diamond < levelIcons.size(); diamond++) {
            levelIcons.get(diamond).setVisibility(View.VISIBLE);
            levelIcons.get(diamond).setBackgroundResource(R.drawable.zs_1);
        }
    }

    public static void showKingLevel(ArrayList<ImageView> levelIcons) {
        if (levelIcons == null || levelIcons.size() != 5) {
            return;
        }
        for (int king = 0; king < levelIcons.size(); king++) {
            levelIcons.get(king).setVisibility(View.VISIBLE);
            levelIcons.get(king).setBackgroundResource(R.drawable.hg_1);
        }
    }

    public static void hideLevelIcons(ArrayList<ImageView> levelIcons) {
        if (levelIcons == null || levelIcons.size() != 5) {
            return;
        }
        for (int i = 0; i < levelIcons.size(); i++) {
            levelIcons.get(i).setVisibility(View.GONE);
        }
    }
}
