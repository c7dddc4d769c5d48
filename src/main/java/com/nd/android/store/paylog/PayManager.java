/*
 * Runs the order-and-payment flow for one Activity. It submits a new order, or pays an existing
 * order number, through the store SDK as background commands, then passes the returned charge to
 * the payment component as an app event. It reacts to payment result codes delivered to
 * onPayEvent. For success or waiting codes it polls the order status for up to 40 seconds, then
 * either reports success or records the order as overdue and reports a timeout. The fields carry
 * state across these steps: orderId is set when an order result arrives and is what each poll
 * queries, and the dialogs and timer are kept so any step can dismiss them; set the listener
 * before starting, since every callback is null-checked and is simply dropped without one.
 */
package com.nd.android.store.paylog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.NetworkUtil2;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.PayWaitOverTimeManager;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderPostParam;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.dao.bean.OrderPostFailBean;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class PayManager {
	public static final String TAG = PayManager.class.getSimpleName();

	/**
	 * Owning screen; all dialogs are shown on it, and the isFinishing checks keep dialogs off a
	 * screen that is closing.
	 */
	private Activity activity;
	/**
	 * Indeterminate, non-cancelable spinner shown while an order or pay request is in flight.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Cancelable spinner shown while polling; cancelling it finishes the activity.
	 */
	private ProgressDialog searchDialog;
	private CountDownTimer pollTimer; 
	
	/**
	 * Null until an order result is handled; polls send this value, so it must be set before
	 * polling starts.
	 */
	private String orderId;
	private PayCallback listener;
	
	public PayManager(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Clears the field only when the dialog is showing, so a dialog that is already hidden keeps
	 * its reference until a later call.
	 */
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())  {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	private void showLoading() {
		// Dismissing first keeps at most one loading dialog referenced.
		dismissLoading();
		if (!activity.isFinishing()) {
			loadingDialog = ProgressDialog.show(activity, "", "", true, false);
		}
	}
	
	/**
	 * Handles a payment result event: its "code" entry selects the reaction, and its "name" entry
	 * is the text toasted for unknown codes; it always returns null. The work is posted to the UI
	 * thread because it touches dialogs and listeners, and the finishing check is repeated inside
	 * because the screen may close before the runnable runs.
	 */
	public MapScriptable onPayEvent(final MapScriptable event) {
		if (!activity.isFinishing()) {
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if (!activity.isFinishing()) {
						dismissLoading();
						
						String code = (String) event.get("code");
						String msg = (String) event.get("name");
						Logger.i(TAG, "接收到支付结果事件，code为：" + code);
						Logger.i(TAG, "Activity为：" + String.valueOf(activity));
						switch (code) {
							// Success is not reported here; the listener hears onPaySuccess only
							// after a poll confirms the order status.
							case "PAYMENT/PAY_SUCCESS":
			                    startPolling();
			                    break;
                        case "PAYMENT/PAY_CANCEL":
                            if (listener != null) {
                                listener.onPayCancel();
                            }
                            break;
                        case "PAYMENT/PAY_WAITING":
                            // Unlike success, waiting also notifies the listener at once, before
                            // any poll has answered.
                            startPolling();
                            if (listener != null) {
                                listener.onPayWaiting();
                            }
                            break;
                        case "PAYMENT/PAY_NOT_SUPPORT":
                            if (listener != null) {
                                listener.onPayFailed(new Exception(activity.getString(R.string.store_pay_notsupport)));
                            }
                            break;
                        case "PAYMENT/PAY_FAIL":
                            if (listener != null) {
                                // The exception carries no message, so code that toasts it falls
                                // back to a default text.
                                listener.onPayFailed(new Exception());
                            }
                            break;
                        default:
                                ToastUtil2.showToast(msg);
                                break;
						}
					}
				}
			});
		}
		return null;
	}

    /**
     * Cancels any earlier timer and search dialog first, so a repeated success or waiting event
     * restarts a single 40-second poll instead of running two.
     */
    private void startPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
        showSearchDialog();
        pollTimer = createPollTimer();
        pollTimer.start();
    }

    private void showSearchDialog() {
        // The fourth argument gives an indeterminate spinner and the fifth lets the back key
        // cancel it.
        searchDialog = ProgressDialog.show(activity, "", activity.getString(R.string.store_charge_search_pay_success), true, true);
        searchDialog.setCanceledOnTouchOutside(false);
        searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
    }

    private CountDownTimer createPollTimer() {
        // Counts down 40000 ms, ticking every 1000 ms.
        return new CountDownTimer(40000, 1000) {
            // Per-timer guard set by the first confirmed success or by onFinish, so success is
            // reported at most once and a timeout never follows a success.
            private boolean finished = false;
            @Override
            public void onTick(long millisUntilFinished) {
                long timeSecond = millisUntilFinished / 1000;
                // Whole seconds left decide when to query: the first ticks (38 s or more left,
                // e.g. 39 and 38) query at once, and after that the modulo test fires at 37, 32,
                // 27, 22, 17, 12, 7 and 2 s left.
                boolean isOverFinished =  timeSecond >= 38;
                if (isOverFinished || (timeSecond) % 5 == 2) {
                    // 每5秒查一次
                    executeRequest(new ContextCommand(activity) {
                        @Override
                        public Object perform() throws Exception {
                            return fetchStatus();
                        }

                        public Integer fetchStatus() throws Exception {
                            return ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(orderId);
                        }
                    }, new ActivityCallback<Integer>(activity) {
                        @Override
                        public void handleError(Exception e) {
                            // 查询支付结果错误不算支付失败，继续轮询等待
                        }

                        @Override
                        public void handleResult(Integer result) {
                            // Status 1 is the only value treated as paid; null or any other value
                            // lets polling continue.
                            if (result != null && (result.equals(1)) && !finished) {
                                // Must be set before cancelPayWait, which calls onFinish; with the
                                // flag already set, onFinish skips the timeout branch.
                                finished = true;
                                cancelPayWait();
                                if (listener != null) {
                                    listener.onPaySuccess();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // 超时未查询到支付结果，记录该订单
                if (!finished) {
                    // Marks the timer done so a late success answer is ignored.
                    finished = true;

                    // 再次尝试取消检查UI
                    if (searchDialog != null && searchDialog.isShowing()) {
                        searchDialog.dismiss();
                        searchDialog = null;
                    }

                    PayWaitOverTimeManager.instance().insert(orderId);
                    // The timeout toast and callback are both skipped when no listener is set, but
                    // the order is still recorded above.
                    if (listener != null) {
                        ToastUtil2.showToast(R.string.store_pay_wait_overtime);
                        listener.onPayTimeout();
                    }
                }
            }
        };
    }

    /**
     * Single funnel for every service call in this class: each one goes through
     * OrderUtils.postCommandSafely with an activity-bound callback.
     */
    private <T> void executeRequest(ContextCommand<T> requestCommand, ActivityCallback<T> callBack) {
        OrderUtils.postCommandSafely(requestCommand, callBack);
	}

	/**
	 * Returns null until an order or pay result has been handled.
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * Stops polling and hides every dialog. Because it calls onFinish directly, calling it before
	 * a poll has seen success takes the timeout path: the order is recorded and onPayTimeout
	 * fires.
	 */
	public void cancelPayWait() {
	    if (pollTimer != null) {
	        pollTimer.cancel();
	        // Called explicitly because cancel alone does not invoke onFinish.
	        pollTimer.onFinish();
	        pollTimer = null;
        }
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
			searchDialog = null;
		}
		dismissLoading();
	}
	
	/**
	 * Creates a new order and, only when the server rejects no item, starts payment; the loading
	 * dialog is dismissed on every outcome.
	 */
	public void createOrder(String channel, List<OrderPostBean> beanList, String addressId, 
			double price, double shipfee, double amount, String remark, boolean isFromCart, 
			int pickupType, String pickName, String pickPhone, String pickupTime, int bonus) {
		
		showLoading();
		final OrderPostParam param = buildOrderParam(beanList, channel, addressId, 
				price, shipfee, amount, remark, isFromCart, pickupType, pickName, pickPhone, pickupTime, bonus);
		executeRequest(new ContextCommand(activity) {
			@Override
			public Object perform() throws Exception {
				return submitOrder();
			}

			public OrderPostResult submitOrder() throws Exception {
				return ServiceFactory.INSTANCE.getOrdersService().createOrderPost(param);
			}

		}, new ActivityCallback<OrderPostResult>(activity) {

			@Override
			public void handleError(Exception e) {
				dismissLoading();
				if (listener != null) {
					listener.onOrderFailed(e, null);
					
				}
			}

			@Override
			public void handleResult(OrderPostResult result) {
				dismissLoading();
				// A non-empty fail list means some items were rejected: the listener gets that
				// list with a null exception, and payment is not started.
				if (!OrderUtils.isListEmpty(result.getOrderPostFailBeanList())) {
					if (listener != null) {
						listener.onOrderFailed(null, result.getOrderPostFailBeanList());
					}
					
				} else {
					// onOrderCreated fires before the payment event is sent.
					if (listener != null) {
						listener.onOrderCreated();
					}
					handleOrderResult(result);
				}
			}
		});
    }
	
	/**
	 * Sends the same request as createOrder but with shop id 1, and handles the outcome
	 * differently: there is no fail-list check, so any result goes on to payment, and errors also
	 * toast a failure and dismiss loading through handlePayError.
	 */
	public void createShopOrder(String channel, List<OrderPostBean> beanList, String addressId, 
			double price, double shipfee, double amount, String remark, boolean isFromCart, 
			int pickupType, String pickName, String pickPhone, String pickupTime, int bonus) {
		
    	showLoading();
	    final OrderPostParam param = buildOrderParam(beanList, channel, addressId, 
	    		price, shipfee, amount, remark, isFromCart, pickupType, pickName, pickPhone, pickupTime, bonus);
	    param.setShopId(1);
	    executeRequest(new ContextCommand(activity) {
			@Override
			public Object perform() throws Exception {
				return submitOrder();
			}

			public OrderPostResult submitOrder() throws Exception {
	            return ServiceFactory.INSTANCE.getOrdersService().createOrderPost(param);
	        }

		}, new ActivityCallback<OrderPostResult>(activity) {
			
			@Override
			public void handleError(Exception e) {
				if (listener != null) {
					listener.onOrderFailed(e, null);
				}
				handlePayError(e);
				
			}
			
			@Override
			public void handleResult(OrderPostResult result) {
				if (listener != null) {
					listener.onOrderCreated();
				}
				handleOrderResult(result);
				
			}
		});
	    
    }
	
	/**
	 * Turns an order result into a payment request; orderId is stored first so that later polls
	 * query this order.
	 */
	private void handleOrderResult(OrderPostResult result) {
		if (result == null) {
			Logger.i(TAG, "pay error, OrderPostResult is null");
			ToastUtil2.showToast(R.string.store_pay_failed);
			return;
		}
		
		Logger.i(TAG, "charge: " + result.getCharge());
		orderId = result.getOrderId();
		
		// Payload for the payment component: the fixed source component id, plus the server's
		// charge as pay_params.
		JsonObject payObject = new JsonObject();
		payObject.addProperty("source_component_id", "com.nd.social.socialshop");
		payObject.addProperty("pay_params", result.getCharge());
		Map<String, Object> map = null;
		try {
			// If json2map throws IOException, the error is logged and no payment event is sent,
			// but loading is still dismissed below.
			map = JsonUtils.json2map(payObject.toString());
			Logger.i(TAG, "发事件给网关组件，参数值为：" + map);
			AppFactory.instance().triggerEvent(activity, "payment_event_consume_pay_order", new MapScriptable<String, Object>(map));
		} catch (IOException e) {
			Logger.e(PayManager.class, e.getMessage());
		}
		
		dismissLoading();
	}
	
	private void handlePayError(Exception e) {
		// Toasts the exception's message if it is non-blank, otherwise the pay-failed string.
		String msg = activity.getString(R.string.store_pay_failed);
		Logger.e(TAG, msg);
		dismissLoading();
		ToastUtil2.showToast(e, Integer.valueOf(R.string.store_pay_failed));
	}

	/**
	 * Pays an existing order number on the given channel and sends the device IP. A result goes
	 * through the same charge-to-event path as a new order, and an error reaches the listener as
	 * onPayFailed.
	 */
	public void payOrder(final String orderNo, final String channel) {
		showLoading();
		executeRequest(new ContextCommand(activity) {
			@Override
			public Object perform() throws Exception {
				return submitPayOrder();
			}

			public OrderPostResult submitPayOrder() throws Exception {
				return ServiceFactory.INSTANCE.getPayService().payOrderPost(orderNo, 
						channel, NetworkUtil2.getIp(activity));
			}

		}, new ActivityCallback<OrderPostResult>(activity) {

			@Override
			public void handleError(Exception e) {
	            if (listener != null) {
	                listener.onPayFailed(e);
	            }
				handlePayError(e);
			}

			@Override
			public void handleResult(OrderPostResult result) {
				handleOrderResult(result);
			}
		});
	}
	
	/**
	 * Copies every argument onto a new param and adds the device IP; the three conditions below
	 * add the optional parts.
	 */
	private OrderPostParam buildOrderParam(List<OrderPostBean> beanList, String channel, String addressId, 
			double price, double shipfee, double amount, String remark, boolean isFromCart, 
			int pickupType, String pickName, String pickPhone, String pickupTime, int bonus) {
		OrderPostParam param = new OrderPostParam();
		param.setItems(beanList);
		param.setPayChannel(channel);
		param.setAddressId(addressId);
		param.setGoodsAmount(price);
		param.setShipfee(shipfee);
		param.setAmount(amount);
		param.setRemark(remark);
		param.setIsFromCart(isFromCart);
		param.setPickupType(pickupType);
		// Pickup type 0 also sets delivery type 1.
		if (pickupType == 0) {
		    param.setDeliveryType(1);
		}
		// Self-pickup details are added only for pickup type 1 with a non-empty name; phone and
		// time are passed as given.
		if (!TextUtils.isEmpty(pickName) && pickupType == 1) {
			param.setSelfTakeParam(pickName, pickPhone, pickupTime);
		}
		String ip = NetworkUtil2.getIp(activity);
		param.setIp(ip);
		// A negative bonus leaves the deduction unset, while 0 sets an explicit deduction of 0.
		if (bonus >= 0) {
			param.setTicketDeduction(bonus);
		}
		return param;
	}

	public void setListener(PayCallback listener) {
		this.listener = listener;
	}

	/**
	 * Adds the order-stage callbacks to the payment callbacks, so one listener follows both
	 * stages.
	 */
	public interface PayCallback extends PayListenerHost.PayListener {
		public void onOrderFailed(Exception e, List<OrderPostFailBean> beanList);
		public void onOrderCreated();
	}

	/**
	 * The listener of a payment of an order already made: no order is created, and it hears when
	 * the payment is under way.
	 */
	public interface PayListener extends PayCallback {
		public void onPayPaying();

		/**
		 * Default no-op, so pay-only listeners need not implement it.
		 */
		@Override
		default void onOrderCreated() {
		}
	}

}
