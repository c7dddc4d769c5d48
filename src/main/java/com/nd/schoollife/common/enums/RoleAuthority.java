/*
 * Groups role codes and permission checks as nested enums, each check a static method taking int
 * role values or user ids and returning a boolean. TeamRole and CommunityRole define the numeric
 * role codes. The reply and post checks compare scope roles against CommunityRole values, while
 * CommentRole uses the literals 1 and 2, which equal CommunityRole.CREATOR and ADMIN.
 */
package com.nd.schoollife.common.enums;

import com.nd.sdp.imapp.fix.Hack;

public class RoleAuthority {

	public static enum SquareRole {
		INSTANCE;

		private SquareRole() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		/**
		 * True only for CommunityRole.ADMIN's value 2; a creator (1) gives false.
		 */
		public static boolean isCommunityManager(int roleValue) {
			boolean enable = false;
			if (CommunityRole.ADMIN.val() == roleValue) {
				enable = true;
			}
			
			return enable;
		}
	};
	
	
	public static enum ReplyRole {
		INSTANCE;

		private ReplyRole() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		/**
		 * Grants deletion in order: reply author, then comment author, then post author, then
		 * scope role. A CREATOR scope role (1) always allows, and an ADMIN (2) is allowed unless
		 * the reply was written by mForumCreatorId. Example: loginUid 7 wrote none of the three,
		 * scopeRole 2, and replyCreatorUid equals mForumCreatorId, so the result is false. Any
		 * other scope role leaves false.
		 */
		public static boolean isDeleteReplyEnable(long replyCreatorUid, long commentCreatorUid, long postCreatorUid, long loginUid, 
				int scopeType, int scopeRole, long mForumCreatorId) {
            boolean enable;
            if (replyCreatorUid == loginUid) {
                enable = true;
            } else {
                enable = false;
            }

            if (!enable) {
                if (commentCreatorUid == loginUid) {
                    enable = true;
                } else {
                    enable = false;
                }
            }
            if (!enable) {
                if (postCreatorUid == loginUid) {
                    enable = true;
                } else {
                    enable = false;
                }
            }
            if (!enable) {
                if (scopeRole == CommunityRole.CREATOR.val()) {
                    enable = true;
                } else if (scopeRole == CommunityRole.ADMIN.val()) {
                    if (replyCreatorUid == mForumCreatorId) {
                        enable = false;
                    } else {
                        enable = true;
                    }
                }
            }
            return enable;
		};
	}
	
	
	public static enum CommentRole {
		NORMAL(0),
		CREATOR(1);
		
		private int role;
		private CommentRole (int roleValue) {
			this.role = roleValue;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		public int val() {
			return this.role;
		}
		
		public static boolean isCommentCreator(long uid) {
	        return true;
	    }
		
		/**
		 * Follows the reply rule without the reply author: comment author, then post author, then
		 * scope role 1 allows, and 2 allows unless forumCreatorId wrote the comment. Any other
		 * role denies. Example: scopeRole 2, forumCreatorId 5, commentCreatorUid 6 gives true.
		 */
		public static boolean isDeleteCommentEnableInPostDetail(long commentCreatorUid, long postCreateorUid, 
				long loginUid, int scopeType, int scopeRole, long forumCreatorId) {
			boolean enable;
            if (commentCreatorUid == loginUid) {
                enable = true;
            } else {
                enable = false;
            }

            if (!enable) {
                if (postCreateorUid == loginUid) {
                    enable = true;
                } else {
                    enable = false;
                }

            }
            if (!enable) {
                if (scopeRole == 1) {
                    enable = true;
                } else if (scopeRole == 2) {
                    if (forumCreatorId == commentCreatorUid) {
                        enable = false;
                    } else {
                        enable = true;
                    }
                } else {
                    enable = false;
                }
            }

            return enable;
		};
		
		public static boolean isDeleteCommentEnableInTeam(long uid) {
            return true;
        }
		
		public static boolean isDeleteCommentEnableInCommuntiy(long uid) {
            return true;
        }
	}
	
	public static enum PostRole {
		NORMAL(0),
		CREATOR(1);
		
		private int role;
		private PostRole (int roleValue) {
			this.role = roleValue;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		public int val() {
			return this.role;
		}
		
		public static boolean isPostCreator(long uid) {
	        return true;
	    }
		
		/**
		 * postRole is matched against PostRole.CREATOR (1). Failing that, a scope role equal to
		 * CommunityRole CREATOR (1) or ADMIN (2) allows. Example: postRole 0 and scopeRole 3 give
		 * false.
		 */
		public static boolean isDeletePostEnableInPostDetail(int postRole, int scopeType, int scopeRole) {
		        boolean enable;
		        if (CREATOR.val() == postRole) {
		            enable = true;
		        } else {
		            enable = false;
		        }

		        if (!enable) {
		            if (scopeRole == CommunityRole.CREATOR.val()) {
		                enable = true;
		            } else if (scopeRole == CommunityRole.ADMIN.val()) {
		                enable = true;
		            }
		        }

		        return enable;
		}
		
		/**
		 * Team creators (3) and admins (2) may delete; FOCUS (1) and NOTFOCUS (0) may not.
		 */
		public static boolean isDeletePostEnableInTeam(int roleValue) {
			boolean enable = false;
			if (TeamRole.CREATOR.val() == roleValue ) {
				enable = true;
			} else if (TeamRole.ADMIN.val() == roleValue ) {
				enable = true;
			}
			return enable;
		}
		
		/**
		 * Applies the team rule with community codes: creator 1 or admin 2.
		 */
		public static boolean isDeletePostEnableInCommuntiy(int roleValue) {
        	boolean enable = false;
        	if (CommunityRole.CREATOR.val() == roleValue ) {
        		enable = true;
        	} else if (CommunityRole.ADMIN.val() == roleValue ) {
        		enable = true;
        	}
        	return enable;
        }


	}
	
	public static enum TeamRole {
		
		NOTFOCUS(0),
		FOCUS(1),
		ADMIN(2),
		CREATOR(3);
		
		private int role;
		private TeamRole (int roleValue) {
			this.role = roleValue;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		public int val() {
			return this.role;
		}
		
		/**
		 * Every code except NOTFOCUS (0) counts as following: 1, 2 or 3.
		 */
		public static boolean isFocusTeam(int roleValue) {
			boolean enable = false;
			if (FOCUS.val() == roleValue) {
				enable = true;
			} else if (CREATOR.val() == roleValue) {
				enable = true;
			} else if (ADMIN.val() == roleValue) {
				enable = true;
			}
			return enable;
		}
		
		public static boolean isCreateTeamEnable(int roleValue) {
			return true;
		}
		
		public static boolean isViewTeamInfoEnable(int roleValue) {
            return true;
        }
		
		/**
		 * Only creator (3) or admin (2) may alter the team info.
		 */
		public static boolean isAlterTeamInfoEnable(int roleValue) {
			boolean enable = false;
			if (CREATOR.val() == roleValue) {
				enable = true;
			} else if (ADMIN.val() == roleValue) {
				enable = true;
			}
			return enable;
		}
		
		/**
		 * Only admin shows the tag; a creator (3) gives false.
		 */
		public static boolean isShowTeamManagerTag(int roleValue) {
			boolean enable = false;
			if (ADMIN.val() == roleValue ) {
				enable = true;
			}
			return enable;
		}
	}
	
	/**
	 * Declaration order does not match the codes: val() gives 0, 3, 4, 1, 2, so ordinal() cannot
	 * stand in for val().
	 */
	public static enum CommunityRole {
		NOTMEMBER(0),
		MENBER(3),
		NOTAPPROVAL(4),
		CREATOR(1),
		ADMIN(2);
		
		private int role;
		private CommunityRole (int roleValue) {
			this.role = roleValue;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		public int val() {
			return this.role;
		}
		
		public static boolean isViewCommunityInfoEnable(int roleValue) {
            return true;
        }
		
		public static boolean isAlterCommunityInfoEnable(int roleValue) {
			boolean enable = false;
			// The literal 1 equals CREATOR.val(), so only community creators pass; admins (2) do
			// not.
			if (1 == roleValue ) {
				enable = true;
			} 
			return enable;
		}
		
		public static boolean isCreateCommunityEnable(int roleValue) {
            return true;
        }
		
		/**
		 * Membership covers member 3, creator 1 and admin 2; NOTAPPROVAL (4) and NOTMEMBER (0)
		 * give false.
		 */
		public static boolean isJoinCommunity(int roleValue) {
			boolean enable = false;
			if (MENBER.val() == roleValue) {
				enable = true;
			} else if (CREATOR.val() == roleValue) {
				enable = true;
			} else if (ADMIN.val() == roleValue) {
				enable = true;
			}
			return enable;
		}
		
		public static boolean isShowCommunityManagerTag(int roleValue) {
			boolean enable = false;
			if (ADMIN.val() == roleValue ) {
				enable = true;
			}
			return enable;
		}
		
		/**
		 * Only the creator (1) may dismiss; an admin (2) gives false.
		 */
		public static boolean isDismissCommunityEnable(int roleValue) {
			boolean enable = false;
			if (CREATOR.val() == roleValue ) {
				enable = true;
			}
			return enable;
		}
	}

}
