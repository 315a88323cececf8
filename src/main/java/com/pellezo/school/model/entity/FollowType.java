/*
 * Integer codes for the follow relation between two users, and the code each one turns into after
 * a follow or an unfollow.
 */
package com.pellezo.school.model.entity;

public class FollowType {
	public final static int NONE = -1;
	public final static int SELF = 0;

	public final static int FOLLOW = 1;

	public final static int FOLLOWED = 2;

	public final static int FOLLOW_EACH = 3;

	/**
	 * Following someone who already follows you gives FOLLOW_EACH. SELF stays SELF, and an unknown
	 * code gives FOLLOW.
	 */
	public static int typeAfterFollow(int oldType) {
		int newType = FOLLOW;

		switch (oldType) {
		case NONE:
			newType = FOLLOW;
			break;

		case SELF:
			newType = SELF;
			break;

		case FOLLOW:
			newType = FOLLOW;
			break;

		case FOLLOWED:
			newType = FOLLOW_EACH;
			break;

		case FOLLOW_EACH:
			newType = FOLLOW_EACH;
			break;
		}

		return newType;
	}

	/**
	 * Unfollowing a mutual follow leaves FOLLOWED; an unknown code gives -1, the value of NONE.
	 */
	public static int typeAfterUnFollow(int oldType) {
		int newType = -1;

		switch (oldType) {
		case NONE:
			newType = NONE;
			break;

		case SELF:
			newType = SELF;
			break;

		case FOLLOW:
			newType = NONE;
			break;

		case FOLLOWED:
			newType = NONE;
			break;

		case FOLLOW_EACH:
			newType = FOLLOWED;
			break;
		}

		return newType;
	}

	public static boolean hasFollow(int type) {
		return (type == FollowType.FOLLOW || type == FollowType.FOLLOW_EACH);
	}

	public static final String UNINVITE = "UNINVITE";

	public static final String INVITED = "INVITED";

	public static final String REGISTED = "REGISTED";
}
