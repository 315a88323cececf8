/*
 * Builds the clickable text listing who liked a feed. Names are joined with a full-width comma,
 * each name's offset is recorded in a LikeEntity, and every recorded name then gets a user span.
 * In list mode (isDetail false) only the first five names are shown, and when the feed's like
 * count exceeds five a count suffix with its own click span is appended. Detail mode shows every
 * name and adds no suffix.
 */
package com.pellezo.school.util;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.pellezo.school.activity.feed.FeedConsumer;
import com.pellezo.school.feed.MyTagHandler$UserClickableSpan;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.HomeLike;
import com.pellezo.school.model.entity.LikeEntity;

import java.util.ArrayList;
import java.util.List;

public final class LikesTextBuilder
{
    
    /**
     * 加载动态点赞人列表
     * 
     * @param context
     * @param isDetail 是否是详细
     * @param feed
     * @param consumer
     */
    public static SpannableStringBuilder buildLikesText(final Context context,
                                                        final boolean isDetail, final Feed feed,
                                                        final FeedConsumer consumer)
    {
        List<HomeLike> likes = feed.getLikes();
        
        List<LikeEntity> likeEntities = new ArrayList<LikeEntity>();
        
        StringBuffer sb = new StringBuffer();
        
        int i = 0; // 用户顺序
        
        int start = 0; // 统计字符串位置
        
        for (HomeLike like : likes)
        {
            String userName = like.getUserName();
            sb.append(userName);
            
            // 点赞实体，记录名字在文本中的位置
            LikeEntity entity = new LikeEntity();
            entity.name = userName;
            entity.no = i;
            entity.start = start;
            entity.userid = like.getUserId();
            likeEntities.add(entity);
            
            // The break comes before the comma is appended, so the fifth name, or the last one in
            // a shorter list, ends the text without a trailing comma.
            if (!isDetail && (i == 4 || likes.size() - 1 == i))// 如果列表点赞人数超过5个，只展示5个
                break;
            
            // 不是最后一个时需要展示逗号
            if (i != likes.size() - 1)
            {
                sb.append("，");
            }
            
            // Offsets advance by the name length plus one for the comma; for example, names of 2,
            // 3 and 1 characters start at 0, 3 and 7.
            start = start + like.getUserName().length() + 1;// +1是中文逗号
            
            i++;
        }
        
        String sbs = sb.toString();
        
        String userlike = "";
        
        SpannableStringBuilder ss = new SpannableStringBuilder();
        
        if (!isDetail)
        {
            // The suffix follows the server's like count, not the size of the likes list, so it
            // appears even when fewer than five names were received.
            if (feed.getEntity().getLikenum() > 5)
            {
                String lk = "等" + feed.getEntity().getLikenum() + "人";
                
                userlike = sbs + lk;
                
                ss.append(userlike);
                
                int tag = userlike.indexOf(lk);
                
                if (tag != -1)
                {
                    // 点击“等N人”的监听
                    ss.setSpan(new FeedLikeUtil.LikesTextClick1(consumer, feed), tag,
                            tag + lk.length(), 0);
                }
            }
            else
            {
                userlike = sbs;
                
                ss.append(userlike);
            }
        }
        else
        {
            userlike = sbs;
            
            ss.append(userlike);
        }
        
        if (likeEntities.size() > 0)
        {
            for (int j = 0; j < likeEntities.size(); j++)
            {
                LikeEntity en = likeEntities.get(j);
                
                // 点击点赞人名字的监听
                ss.setSpan(new MyTagHandler$UserClickableSpan(en.userid), en.start, en.start
                        + en.name.length(), 0);
                
                // Mirrors the five-name cap; in list mode likeEntities already holds at most five
                // entries.
                if (!isDetail && j == 4)
                {
                    break;
                }
            }
        }
        return ss;
    }
}
