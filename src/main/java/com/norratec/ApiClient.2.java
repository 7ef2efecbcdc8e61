package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActionService;
import com.zennora.live.service.client.ActivityService;
import com.zennora.live.service.client.BlogService;
import com.zennora.live.service.client.MediumService;
import com.zennora.live.service.client.MerchantService;
import com.zennora.live.service.client.MessageService;
import com.zennora.live.service.client.RoleService;
import com.zennora.live.service.client.UserService;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.action.Praise;
import com.obnonex.entity.activity.Activity;
import com.obnonex.entity.activity.UserActivity;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.UserMerchantCode;
import com.obnonex.entity.message.Broadcast;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserSocial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Thin asynchronous wrapper over the service interfaces. Each method enqueues one Retrofit call
 * and returns at once. The outcome reaches the caller only through the ResponseCallback, and a
 * null callback means the result is dropped.
 */
public class ApiClient {
	private static ApiClient instance = null;


	// Followed entries of social type 0
	public void cursorFollowed(final ResponseCallback callback, final long uid, int limit,
				  String cursor) {
		// Same endpoint as cursorFollowedType3. Only the second argument differs, 0 here and 3
		// there.
		ServiceManager.getService(UserService.class).cursorFollowed(uid, 0,
				limit, cursor).enqueue(
				new Callback<CursorPage<DataFeed<UserSocial, User>>>() {

					// Retrofit calls onResponse for every HTTP reply, not only 2xx. On an error
					// status body() is null, so the callback gets onResult(null), not onError. The
					// same holds for every onResponse in this class.
					@Override
					public void onResponse(
							Call<CursorPage<DataFeed<UserSocial, User>>> arg0,
							Response<CursorPage<DataFeed<UserSocial, User>>> arg1) {
						CursorPage<DataFeed<UserSocial, User>> res = arg1
								.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}

					// onFailure fires only when no HTTP reply was turned into a response, for
					// example a network or conversion failure. A server error status never arrives
					// here.
					@Override
					public void onFailure(
							Call<CursorPage<DataFeed<UserSocial, User>>> arg0,
							Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}
				});
	}

	// Followed entries of social type 3
	public void cursorFollowedType3(final ResponseCallback callback, final long uid, int limit,
				  String cursor) {
		ServiceManager.getService(UserService.class)
				.cursorFollowed(uid, 3, limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<UserSocial, User>>>() {

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<UserSocial, User>>> arg0,
									Response<CursorPage<DataFeed<UserSocial, User>>> arg1) {
								CursorPage<DataFeed<UserSocial, User>> res = arg1
										.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<UserSocial, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}
						});
	}

	public void listByInviteCode(final ResponseCallback callback, int inviteCode,
				  String cursor) {
		// Unlike the other cursor methods, no limit is sent. Only the invite code and the cursor
		// reach the service.
		ServiceManager.getService(UserService.class)
				.listByInviteCode(inviteCode, cursor)
				.enqueue(new Callback<CursorPage<User>>() {

					@Override
					public void onFailure(Call<CursorPage<User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<User>> arg0,
										   Response<CursorPage<User>> arg1) {
						CursorPage<User> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	public void cursorFriend(final ResponseCallback callback, int limit, String cursor) {
		ServiceManager.getService(UserService.class)
				.cursorFriend(limit, cursor)
				.enqueue(new Callback<CursorPage<User>>() {

					@Override
					public void onFailure(Call<CursorPage<User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<User>> arg0,
										   Response<CursorPage<User>> arg1) {
						CursorPage<User> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	public void pageTutorMember(final ResponseCallback callback, String targetId,
				  int limit, String cursor) {
		ServiceManager.getService(UserService.class)
				.pageTutorMember(targetId, limit, cursor)
				.enqueue(new Callback<CursorPage<User>>() {

					@Override
					public void onFailure(Call<CursorPage<User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<User>> arg0,
										   Response<CursorPage<User>> arg1) {
						CursorPage<User> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * The Praise is built on the calling thread before anything is enqueued.
	 */
	public void addPraise(final ResponseCallback callback, long uid, String targetId) {
		Praise praise = new Praise();
		praise.setState(0);
		// The time is the device clock in milliseconds since the epoch, not a server time.
		praise.setTime(System.currentTimeMillis());
		praise.setUid(uid);
		praise.setTargetId(targetId);
		// deletePraise also passes the literal 0 next to the target id.
		praise.setTargetType(0);
		ServiceManager.getService(ActionService.class)
				.addPraise(praise).enqueue(new Callback<Praise>() {

			@Override
			public void onFailure(Call<Praise> arg0,
								  Throwable arg1) {
				if (callback != null) {
					callback.onError(arg1);
				}
			}

			@Override
			public void onResponse(Call<Praise> arg0,
								   Response<Praise> arg1) {
				Praise res = arg1
						.body();
				// The callback receives true for any HTTP reply, including an error status with a
				// null body. deletePraise reports false, so the Boolean matches the state each
				// request asked for, not the server outcome.
				if (callback != null) {
					callback.onResult(true);
				}
			}
		});
	}

	public void deletePraise(final ResponseCallback callback, String targetId) {
		ServiceManager
				.getService(ActionService.class)
				.deletePraise(targetId, 0)
				.enqueue(new Callback<Void>() {

					@Override
					public void onFailure(Call<Void> arg0, Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					// Reports false for any HTTP reply, error statuses included. This pairs with
					// the true sent by addPraise.
					@Override
					public void onResponse(Call<Void> arg0,
										   Response<Void> arg1) {
						if (callback != null) {
							callback.onResult(false);
						}
					}
				});
	}

	/**
	 * The literal 0 is the only argument passed to listActivity.
	 */
	public void listActivity(final ResponseCallback callback) {
		ServiceManager.getService(ActivityService.class)
				.listActivity(0).enqueue(new Callback<List<Activity>>() {

			@Override
			public void onFailure(Call<List<Activity>> arg0,
								  Throwable arg1) {
				if (callback != null) {
					callback.onError(arg1);
				}
			}

			@Override
			public void onResponse(Call<List<Activity>> arg0,
								   Response<List<Activity>> arg1) {
				List<Activity> res = arg1.body();
				if (callback != null) {
					callback.onResult(res);
				}
			}
		});
	}

	/**
	 * listUserActivityType1 to Type4 differ only in the literal passed after uid: 1, 2, 4 and 3 in
	 * the order they appear.
	 */
	public void listUserActivityType1(final ResponseCallback callback, long uid) {
		ServiceManager.getService(ActivityService.class)
				.listUserActivity(uid, 1).enqueue(
				new Callback<List<UserActivity>>() {

					@Override
					public void onFailure(Call<List<UserActivity>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<UserActivity>> arg0,
										   Response<List<UserActivity>> arg1) {
						List<UserActivity> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	public void listUserActivityType2(final ResponseCallback callback, long uid) {
		ServiceManager.getService(ActivityService.class)
				.listUserActivity(uid, 2).enqueue(
				new Callback<List<UserActivity>>() {

					@Override
					public void onFailure(Call<List<UserActivity>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<UserActivity>> arg0,
										   Response<List<UserActivity>> arg1) {
						List<UserActivity> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	public void listUserActivityType4(final ResponseCallback callback, long uid) {
		ServiceManager.getService(ActivityService.class)
				.listUserActivity(uid, 4).enqueue(
				new Callback<List<UserActivity>>() {

					@Override
					public void onFailure(Call<List<UserActivity>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<UserActivity>> arg0,
										   Response<List<UserActivity>> arg1) {
						List<UserActivity> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	public void listUserActivityType3(final ResponseCallback callback, long uid) {
		ServiceManager.getService(ActivityService.class)
				.listUserActivity(uid, 3).enqueue(
				new Callback<List<UserActivity>>() {

					@Override
					public void onFailure(Call<List<UserActivity>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<UserActivity>> arg0,
										   Response<List<UserActivity>> arg1) {
						List<UserActivity> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * This takes a cursor but returns a plain List, so no next cursor comes back the way it does
	 * with a CursorPage.
	 */
	public void listBroadcast(final ResponseCallback callback, String cursor) {
		ServiceManager.getService(MessageService.class)
				.listBroadcast(cursor).enqueue(new Callback<List<Broadcast>>() {

			@Override
			public void onFailure(Call<List<Broadcast>> arg0,
								  Throwable arg1) {
				if (callback != null) {
					callback.onError(arg1);
				}
			}

			@Override
			public void onResponse(Call<List<Broadcast>> arg0,
								   Response<List<Broadcast>> arg1) {
				List<Broadcast> res = arg1.body();
				if (callback != null) {
					callback.onResult(res);
				}
			}
		});
	}

	public void getUserActivity(final ResponseCallback callback, int id) {
		ServiceManager.getService(ActivityService.class)
				.getUserActivity(id).enqueue(new Callback<UserActivity>() {

			@Override
			public void onFailure(Call<UserActivity> arg0,
								  Throwable arg1) {
				if (callback != null) {
					callback.onError(arg1);
				}
			}

			@Override
			public void onResponse(Call<UserActivity> arg0,
								   Response<UserActivity> arg1) {
				UserActivity res = arg1.body();
				if (callback != null) {
					callback.onResult(res);
				}
			}
		});
	}


	/**
	 * The argument order differs from the service call. This method takes (limit, cursor, id), but
	 * cursorByTutor is called with (id, limit, cursor). Both id and limit are ints, so swapping
	 * them still compiles.
	 */
	public void cursorByTutor(final ResponseCallback callback, int limit,
				  String cursor, int id) {
		ServiceManager.getService(ActivityService.class)
				.cursorByTutor(id, limit, cursor)
				.enqueue(new Callback<CursorPage<User>>() {

					@Override
					public void onFailure(Call<CursorPage<User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<User>> arg0,
										   Response<CursorPage<User>> arg1) {
						CursorPage<User> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	public void listByEndue(final ResponseCallback callback, int endue, int limit,
				  String cursor) {
		ServiceManager.getService(RoleService.class)
				.listByEndue(endue, limit, cursor)
				.enqueue(new Callback<CursorPage<User>>() {

					@Override
					public void onFailure(Call<CursorPage<User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<User>> arg0,
										   Response<CursorPage<User>> arg1) {
						CursorPage<User> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * types is a varargs array. A call with no types sends an empty array, not null.
	 */
	public void cursorBillsByTypes(final ResponseCallback callback, int limit,
				  String cursor, int... types) {
		ServiceManager
				.getService(MediumService.class)
				.cursorByTypes(limit, cursor, types)
				.enqueue(new Callback<CursorPage<UserBill>>() {

					@Override
					public void onFailure(Call<CursorPage<UserBill>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<UserBill>> arg0,
										   Response<CursorPage<UserBill>> arg1) {
						CursorPage<UserBill> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * The callback receives the UserBill returned for this id.
	 */
	public void reward(final ResponseCallback callback, int id) {
		ServiceManager.getService(ActivityService.class)
				.reward(id)
				.enqueue(new Callback<UserBill>() {

					@Override
					public void onFailure(Call<UserBill> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserBill> arg0,
										   Response<UserBill> arg1) {
						UserBill res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * item is stored as the target id and item2 as the target URL. The images list is handed to
	 * the Blog as given.
	 */
	public void addBlog(final ResponseCallback callback, String content,
				  String location, double x, double y, List<String> images,
				  int type, String item, String item2) {
		Blog blog = new Blog();
		blog.setContent(content);
		blog.setLocation(location);
		blog.setX(x);
		blog.setY(y);
		blog.setImages(images);
		blog.setType(type);
		blog.setTargetId(item);
		blog.setTargetUrl(item2);
		ServiceManager.getService(BlogService.class).add(blog)
				.enqueue(new Callback<Blog>() {

					@Override
					public void onFailure(Call<Blog> arg0, Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<Blog> arg0, Response<Blog> arg1) {
						Blog res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * The BlogService cursor overloads are told apart only by argument types. (long, int, String)
	 * pages one user's blogs, (int, String) is used by cursorBlogs, and (double, double, int,
	 * String) by cursorBlogsByLocation.
	 */
	public void cursorUserBlogs(final ResponseCallback callback, long uid, int limit,
				  String cursor) {
		ServiceManager
				.getService(BlogService.class)
				.cursor(uid, limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<Blog, User>>>() {

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Response<CursorPage<DataFeed<Blog, User>>> arg1) {
								CursorPage<DataFeed<Blog, User>> res = arg1.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}
						});
	}

	public void cursorBlogs(final ResponseCallback callback, int limit, String cursor) {
		ServiceManager.getService(BlogService.class)
				.cursor(limit, cursor).enqueue(
				new Callback<CursorPage<DataFeed<Blog, User>>>() {

					@Override
					public void onFailure(
							Call<CursorPage<DataFeed<Blog, User>>> arg0,
							Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(
							Call<CursorPage<DataFeed<Blog, User>>> arg0,
							Response<CursorPage<DataFeed<Blog, User>>> arg1) {
						CursorPage<DataFeed<Blog, User>> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	public void cursorBlogsByType(final ResponseCallback callback, int type, int limit,
				  String cursor) {
		ServiceManager
				.getService(BlogService.class)
				.cursorByType(type, limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<Blog, User>>>() {

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Response<CursorPage<DataFeed<Blog, User>>> arg1) {
								CursorPage<DataFeed<Blog, User>> res = arg1.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}
						});
	}

	/**
	 * x and y keep the same order here as in addBlog, where they are stored with setX and setY.
	 */
	public void cursorBlogsByLocation(final ResponseCallback callback, double x, double y,
				  int limit, String cursor) {
		ServiceManager
				.getService(BlogService.class)
				.cursor(x, y, limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<Blog, User>>>() {

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Response<CursorPage<DataFeed<Blog, User>>> arg1) {
								CursorPage<DataFeed<Blog, User>> res = arg1.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}
						});
	}

	public void cursorFollowingBlogs(final ResponseCallback callback, int limit, String cursor) {
		ServiceManager
				.getService(BlogService.class)
				.cursorFollowing(limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<Blog, User>>>() {

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Response<CursorPage<DataFeed<Blog, User>>> arg1) {
								CursorPage<DataFeed<Blog, User>> res = arg1.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}
						});
	}

	public void cursorBlogsByState(final ResponseCallback callback, int state, int limit,
				  String cursor) {
		ServiceManager
				.getService(BlogService.class)
				.cursorByState(state, limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<Blog, User>>>() {

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Response<CursorPage<DataFeed<Blog, User>>> arg1) {
								CursorPage<DataFeed<Blog, User>> res = arg1.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}
						});
	}

	public void deleteBlog(final ResponseCallback callback, String id) {
		ServiceManager.getService(BlogService.class)
				.delete(id)
				.enqueue(new Callback<Void>() {

					@Override
					public void onFailure(Call<Void> arg0, Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<Void> arg0,
										   Response<Void> arg1) {
						// Void has no instance, so body() is always null here. A successful delete
						// reports onResult(null), the same value an error status produces.
						Void res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	public void listMerchantTaskByPosition(final ResponseCallback callback, final String id) {
		ServiceManager
				.getService(MerchantService.class)
				.listMerchantTaskByPosition(id)
				.enqueue(new Callback<List<MerchantTaskItem>>() {

					@Override
					public void onFailure(Call<List<MerchantTaskItem>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<MerchantTaskItem>> arg0,
										   Response<List<MerchantTaskItem>> arg1) {
						List<MerchantTaskItem> list = arg1.body();
						if (callback != null) {
							callback.onResult(list);
						}
					}
				});
	}



	/**
	 * boo picks the endpoint. true calls cursorMeUserMerchantCode and false calls
	 * cursorUserMerchantCode. key, limit and cursor are passed unchanged to either one.
	 */
	public void cursorUserMerchantCode(final ResponseCallback callback, boolean boo,
				  final String key, final int limit, String cursor) {
		MerchantService ms = ServiceManager
				.getService(MerchantService.class);
		// Both branches assign call, so it is definitely assigned before enqueue.
		Call<CursorPage<DataFeed<UserMerchantCode, User>>> call;
		if (boo) {
			call = ms.cursorMeUserMerchantCode(key, limit, cursor);
		} else {
			call = ms.cursorUserMerchantCode(key, limit, cursor);
		}
		call.enqueue(new Callback<CursorPage<DataFeed<UserMerchantCode, User>>>() {

			@Override
			public void onFailure(
					Call<CursorPage<DataFeed<UserMerchantCode, User>>> arg0,
					Throwable arg1) {
				if (callback != null) {
					callback.onError(arg1);
				}
			}

			@Override
			public void onResponse(
					Call<CursorPage<DataFeed<UserMerchantCode, User>>> arg0,
					Response<CursorPage<DataFeed<UserMerchantCode, User>>> arg1) {
				CursorPage<DataFeed<UserMerchantCode, User>> res = arg1
						.body();
				if (callback != null) {
					callback.onResult(res);
				}
			}
		});
	}

	/**
	 * Takes no arguments. The whole game list arrives in one response, with no cursor.
	 */
	public void listGame(final ResponseCallback callback) {
		ServiceManager.getService(UserService.class).listGame().enqueue(
				new Callback<List<UserGame>>() {
					@Override
					public void onFailure(Call<List<UserGame>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<UserGame>> arg0,
										   Response<List<UserGame>> arg1) {
						List<UserGame> list = arg1.body();
						if (callback != null) {
							callback.onResult(list);
						}
					}
				});
	}

	public void getUserGame(final ResponseCallback callback, int id) {
		ServiceManager.getService(UserService.class).getUserGame(id).enqueue(
				new Callback<UserGame>() {
					@Override
					public void onFailure(Call<UserGame> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserGame> arg0,
										   Response<UserGame> arg1) {
						UserGame game = arg1.body();
						if (callback != null) {
							callback.onResult(game);
						}
					}
				});
	}

	/**
	 * The id is passed through unchanged, and the created UserAgent is forwarded.
	 */
	public void createAgent(final ResponseCallback callback, final String id) {
		ServiceManager.getService(RoleService.class).createAgent(id)
				.enqueue(new Callback<UserAgent>() {
					@Override
					public void onFailure(Call<UserAgent> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserAgent> arg0,
										   Response<UserAgent> arg1) {
						UserAgent ua = arg1.body();
						if (callback != null) {
							callback.onResult(ua);
						}
					}
				});
	}

	/**
	 * agent is dereferenced before the request is built. A null agent therefore throws in the
	 * caller's thread instead of reaching callback.onError.
	 */
	public void updateUserAgent(final ResponseCallback callback, long uid, UserAgent agent) {
		// Every value is sent as text. The numeric getters are turned into strings by
		// concatenation with "". The phone goes in as returned, and HashMap accepts a null value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameId", agent.getGameId() + "");
		params.put("platformId", agent.getPlatformId() + "");
		params.put("fansCount", agent.getFansCount() + "");
		params.put("phone", agent.getPhone());
		params.put("level", agent.getLevel() + "");

		ServiceManager.getService(RoleService.class)
				.updateUserAgent(uid, params)
				.enqueue(new Callback<UserAgent>() {
					@Override
					public void onFailure(Call<UserAgent> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserAgent> arg0,
										   Response<UserAgent> arg1) {
						UserAgent ua = arg1.body();
						if (callback != null) {
							callback.onResult(ua);
						}
					}
				});

	}

	/**
	 * The agent object is sent as the request body.
	 */
	public void saveAgent(final ResponseCallback callback, UserAgent agent) {
		ServiceManager.getService(RoleService.class).saveAgent(agent)
				.enqueue(new Callback<UserAgent>() {
					@Override
					public void onFailure(Call<UserAgent> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserAgent> arg0,
										   Response<UserAgent> arg1) {
						UserAgent ua = arg1.body();
						if (callback != null) {
							callback.onResult(ua);
						}
					}
				});
	}

	/**
	 * The result pairs the UserAgent with its User in one DataFeed.
	 */
	public void getAgentByUser(final ResponseCallback callback, long id) {
		ServiceManager.getService(RoleService.class).getAgnetByUser(id)
				.enqueue(new Callback<DataFeed<UserAgent, User>>() {
					@Override
					public void onFailure(Call<DataFeed<UserAgent, User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(
							Call<DataFeed<UserAgent, User>> arg0,
							Response<DataFeed<UserAgent, User>> arg1) {
						DataFeed<UserAgent, User> df = arg1.body();
						if (callback != null) {
							callback.onResult(df);
						}
					}
				});
	}

	/**
	 * Sends a map with one entry to the same endpoint that updateUserAgent uses, where
	 * updateUserAgent sends five. The key is passed through unchecked.
	 */
	public void updateUserAgentField(final ResponseCallback callback, long uid, String key,
				  String value) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put(key, value);

		ServiceManager.getService(RoleService.class)
				.updateUserAgent(uid, params)
				.enqueue(new Callback<UserAgent>() {
					@Override
					public void onFailure(Call<UserAgent> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserAgent> arg0,
										   Response<UserAgent> arg1) {
						UserAgent ua = arg1.body();
						if (callback != null) {
							callback.onResult(ua);
						}
					}
				});
	}
}
