/*
 * Stand-in for the game server's market and take-out orders; the game server is not part of this
 * project. Goods a player publishes leave the stored storage and are kept with the seller's game
 * data (its market goods), listed to the others (the market's stalls, a friend's market); buying
 * them moves the goods into the buyer's stored storage and the price out of the buyer's stored
 * coins, and the seller collects the price. Take-out orders are kept with the account's game data:
 * one for each row of the client's take-out table (TakeoutOrder), its dishes and ingredients as
 * the row's counts ask (dishes the café has studied, the table's ingredients), its reward the
 * row's, open until the day changes; they are filled from the stored goods (or crystals), sent
 * for the row's delivery time, finished early for crystals, rewarded and refreshed. An item asked
 * of friends is listed to the friends whose take-out lists the asker, and one of them gives it
 * from the friend's own stored goods (paid as the friend's take-out shows it); the item then
 * counts as filled, under the friend's name. A stall place is opened early for the crystals of its
 * row (Statics.unlockMarketPrice), goods thrown away leave the stored market storage, and a sale at
 * the café's vending machine pays its row's price into the stored coins (and counts to a friend's
 * staff at work there, Social's); the order system's activation code is refused, as no code is made
 * here. Its orders (MyOrderDialog) are kept here: one published is paid as the client pays it (its
 * coins and extra crystals, one of the day's orders) and listed for its owner and, open, for the
 * others; a fill takes its goods from the filler (within the day's supply) and pays the filler its
 * coins and crystals; the owner's 領取 gives the goods, 取回 of an open one gives back its cost; a
 * LEVEL UP charges its level row's Expend and raises the count. A cost that the stored currency (or
 * goods) does not cover is refused. No other game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.DishOrderBean;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.TakeoutOrderDef;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.VendingSellRequest;
import com.brivavan.moegirlcafe.cmd.market.DropMarketStorageGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.GetMyGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.GetMyGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.GetMyRevenueRequest;
import com.brivavan.moegirlcafe.cmd.market.GetMyRevenueResponse;
import com.brivavan.moegirlcafe.cmd.market.PublishGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.PublishGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.PurchaseGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.PurchaseGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.SendMarketGoodsToContainerRequest;
import com.brivavan.moegirlcafe.cmd.market.SendMarketGoodsToContainerResponse;
import com.brivavan.moegirlcafe.cmd.market.UnlockPlaceRequest;
import com.brivavan.moegirlcafe.cmd.market.UnPublishGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.UnPublishGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.ViewFriendsGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.ViewFriendsGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.ViewMarketRequest;
import com.brivavan.moegirlcafe.cmd.market.ViewMarketResponse;
import com.brivavan.moegirlcafe.cmd.publish.ActiveOrderSystemRequest;
import com.brivavan.moegirlcafe.cmd.publish.FillDishOrderRequest;
import com.brivavan.moegirlcafe.cmd.publish.FillDishOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.GetAllPublishedOrderRequest;
import com.brivavan.moegirlcafe.cmd.publish.GetAllPublishedOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.GetMyPublishedOrderRequest;
import com.brivavan.moegirlcafe.cmd.publish.GetMyPublishedOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.ObtainOrderObjectsRequest;
import com.brivavan.moegirlcafe.cmd.publish.ObtainOrderObjectsResponse;
import com.brivavan.moegirlcafe.cmd.publish.PublishOrderRequest;
import com.brivavan.moegirlcafe.cmd.publish.PublishOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.RetrieveOrderRequest;
import com.brivavan.moegirlcafe.cmd.publish.RetrieveOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.UnlockOrderLevelRequest;
import com.brivavan.moegirlcafe.cmd.publish.UnlockOrderLevelResponse;
import com.brivavan.moegirlcafe.cmd.social.FillTakeoutOrderRequest;
import com.brivavan.moegirlcafe.cmd.social.FillTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.FinishTakeoutOrdersRequest;
import com.brivavan.moegirlcafe.cmd.social.FinishTakeoutOrdersResponse;
import com.brivavan.moegirlcafe.cmd.social.GetFriendsTakeoutOrdersRequest;
import com.brivavan.moegirlcafe.cmd.social.GetFriendsTakeoutOrdersResponse;
import com.brivavan.moegirlcafe.cmd.social.GetTakeoutOrderRewardRequest;
import com.brivavan.moegirlcafe.cmd.social.GetTakeoutOrderRewardResponse;
import com.brivavan.moegirlcafe.cmd.social.HelpFriendOrderRequest;
import com.brivavan.moegirlcafe.cmd.social.HelpFriendOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.RefreshTakeoutOrderRequest;
import com.brivavan.moegirlcafe.cmd.social.RefreshTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.SendOrderHelpRequest;
import com.brivavan.moegirlcafe.cmd.social.SendTakeoutOrderRequest;
import com.brivavan.moegirlcafe.cmd.social.SendTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.UpdateAllTakeoutOrdersRequest;
import com.brivavan.moegirlcafe.cmd.social.UpdateAllTakeoutOrdersResponse;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class Trade {

	// the client's codes: goods unknown, sold, a wrong password, unpublished; coins not covered;
	// not enough goods to publish or fill; crystals not covered; an order not ready to send or
	// not delivered yet
	public static final int GOODS_SOLD = 1;
	public static final int WRONG_PASSWORD = 3;
	public static final int GOODS_UNPUBLISHED = 4;
	public static final int COINS_NOT_PAID = 1002;
	public static final int GOODS_SHORT = 1;
	public static final int ORDER_GOODS_SHORT = 4;
	public static final int CRYSTALS_NOT_PAID = 1003;
	public static final int ITEM_MISSING = 1008;
	public static final int ORDER_NOT_PREPARED = 3;
	public static final int ORDER_NOT_DELIVERED = 10;
	// a friend's order helped: expired or gone, its item helped already, the helper's goods short
	public static final int HELP_ORDER_EXPIRED = 1;
	public static final int HELP_GIVEN = 2;
	public static final int HELP_GOODS_SHORT = 3;
	// the market's stalls of other players, and its free refresh every four hours
	private static final int STALLS = 7;
	private static final long MARKET_REFRESH = 4 * 60 * 60 * 1000L;

	private final Accounts accounts;
	// the friends' staff at work at a vending machine, to whom its sales are counted
	private final Social social;
	// the accounts that have published goods, the last uids given
	private final LinkedHashSet<Integer> sellers = new LinkedHashSet<Integer>();
	// the accounts that have asked friends for an order's item
	private final LinkedHashSet<Integer> askers = new LinkedHashSet<Integer>();
	// the order system's orders, of every account, until their owners collect or retrieve them
	private final ArrayList<DishOrderBean> dishOrders = new ArrayList<DishOrderBean>();
	private long goodsUid;
	private int orderId;

	public Trade(Accounts accounts, Social social) {
		this.accounts = accounts;
		this.social = social;
		if (TakeoutOrderDef.datas.isEmpty()) {
			TakeoutOrderDef.load();
		}
		if (M_MainIngreDef.datas.isEmpty()) {
			M_MainIngreDef.load();
		}
		if (M_AuxiIngreDef.datas.isEmpty()) {
			M_AuxiIngreDef.load();
		}
		if (P_VehicleDef.datas.isEmpty()) {
			P_VehicleDef.load();
		}
		// the order system's levels, whose counts Daily renews each day
		if (A_DishOrderLimitDef.datas.isEmpty()) {
			A_DishOrderLimitDef.load();
			A_DishSupplyLimitDef.load();
		}
	}

	/**
	 * Answers a market or take-out request against the account's data; false for a request that
	 * is not one.
	 */
	public synchronized boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (request instanceof PublishGoodsRequest) {
			publish(((PublishGoodsRequest) request).goodsBean, (PublishGoodsResponse) response, data);
		} else if (request instanceof ViewMarketRequest) {
			viewMarket(((ViewMarketRequest) request).refreshType, (ViewMarketResponse) response, data, now);
		} else if (request instanceof ViewFriendsGoodsRequest) {
			GameData seller = accounts.get(((ViewFriendsGoodsRequest) request).another_user_id);
			if (seller == null) {
				response.code = Response.FAILED;
			} else {
				((ViewFriendsGoodsResponse) response).goods = seller.getMyMarketGoods();
			}
		} else if (request instanceof PurchaseGoodsRequest) {
			purchase((PurchaseGoodsRequest) request, (PurchaseGoodsResponse) response, data);
		} else if (request instanceof GetMyGoodsRequest) {
			((GetMyGoodsResponse) response).goods = data.getMyMarketGoods();
			((GetMyGoodsResponse) response).beans = priceBeans();
		} else if (request instanceof GetMyPublishedOrderRequest) {
			((GetMyPublishedOrderResponse) response).beans = priceBeans();
			for (DishOrderBean o : dishOrders) {
				if (o.user_id == data.getUserId()) {
					((GetMyPublishedOrderResponse) response).myOrders.add(o);
				}
			}
		} else if (request instanceof GetAllPublishedOrderRequest) {
			// the open ones (the client leaves out the player's own)
			for (DishOrderBean o : dishOrders) {
				if (o.status == DishOrderBean.STATUS_OPEN) {
					((GetAllPublishedOrderResponse) response).orders.add(o);
				}
			}
		} else if (request instanceof PublishOrderRequest) {
			publishOrder(((PublishOrderRequest) request).order, (PublishOrderResponse) response, data, now);
		} else if (request instanceof FillDishOrderRequest) {
			fillOrder(dishOrder(((FillDishOrderRequest) request).id, 0), (FillDishOrderResponse) response, data);
		} else if (request instanceof ObtainOrderObjectsRequest) {
			// a filled order's goods to its owner, as the client adds them: a dish into market storage
			DishOrderBean o = dishOrder(((ObtainOrderObjectsRequest) request).id, data.getUserId());
			if (o == null || o.status != DishOrderBean.STATUS_FILLED) {
				response.code = Response.FAILED;
			} else {
				dishOrders.remove(o);
				RewardBean goods = new RewardBean(o.obj_type, o.obj_id, o.obj_type == 21 ? Integer.parseInt("1" + o.obj_sum) : o.obj_sum);
				if (o.obj_type == 21) {
					data.addToMarketStorage(marketDish(data, goods));
				} else {
					data.addItem(goods);
				}
				((ObtainOrderObjectsResponse) response).rewards.add(goods);
			}
		} else if (request instanceof RetrieveOrderRequest) {
			// an open order taken back, its coins and crystals given back
			DishOrderBean o = dishOrder(((RetrieveOrderRequest) request).id, data.getUserId());
			if (o == null || o.status != DishOrderBean.STATUS_OPEN) {
				response.code = RetrieveOrderResponse.ERROR_ORDER_ALREADY_FILLED;
			} else {
				dishOrders.remove(o);
				Cafe.reward(data, payment(o, !o.free_crystals), ((RetrieveOrderResponse) response).rewards);
			}
		} else if (request instanceof UnlockOrderLevelRequest) {
			unlockOrderLevel(((UnlockOrderLevelRequest) request).type, (UnlockOrderLevelResponse) response, data);
		} else if (request instanceof GetMyRevenueRequest) {
			// the price of goods sold, collected into the stored coins
			GoodsBean goods = find(data, ((GetMyRevenueRequest) request).uid);
			if (goods == null || goods.buyer_id == -1) {
				response.code = Response.FAILED;
			} else {
				data.getMyMarketGoods().remove(goods);
				data.addCoins(goods.price);
				((GetMyRevenueResponse) response).coins = goods.price;
			}
		} else if (request instanceof UnPublishGoodsRequest) {
			unpublish((UnPublishGoodsRequest) request, (UnPublishGoodsResponse) response, data);
		} else if (request instanceof SendMarketGoodsToContainerRequest) {
			toCounter((SendMarketGoodsToContainerRequest) request, (SendMarketGoodsToContainerResponse) response, data);
		} else if (request instanceof UpdateAllTakeoutOrdersRequest) {
			// the account's orders, a new one for each table row that has none
			for (int place = 0; place < TakeoutOrderDef.datas.size(); place++) {
				if (data.getTakeoutOrdersByPlaceId(place) == null) {
					data.orders.add(newOrder(data, place, now));
				}
			}
			((UpdateAllTakeoutOrdersResponse) response).orders = data.orders;
			// and the open orders of the friends listed (followed, family) with an item asked of
			// friends, from which the client makes its help requests
			for (int id : ((UpdateAllTakeoutOrdersRequest) request).fans) {
				GameData friend = accounts.get(id);
				for (TakeoutOrderBean o : friend == null ? new ArrayList<TakeoutOrderBean>() : friend.orders) {
					if (o.status.contains(TakeoutOrderBean.STATUS_NEED_HELP) && !o.isExpired(now)) {
						((UpdateAllTakeoutOrdersResponse) response).requests.add(o);
					}
				}
			}
		} else if (request instanceof SendOrderHelpRequest) {
			// the items asked of friends, marked as the client marks them, for the friends to see
			for (TakeoutOrderRequestBean r : ((SendOrderHelpRequest) request).list) {
				TakeoutOrderBean order = order(data, r.order_id);
				if (order != null && r.item_id >= 0 && r.item_id < order.status.size()) {
					order.status.set(r.item_id, TakeoutOrderBean.STATUS_NEED_HELP);
					data.orderRequestLeft--;
					askers.add(data.userData.getUserId());
				}
			}
		} else if (request instanceof HelpFriendOrderRequest) {
			help((HelpFriendOrderRequest) request, (HelpFriendOrderResponse) response, data, now);
		} else if (request instanceof GetFriendsTakeoutOrdersRequest) {
			GameData owner = accounts.get(((GetFriendsTakeoutOrdersRequest) request).another_user_id);
			if (owner == null) {
				response.code = Response.FAILED;
			} else {
				((GetFriendsTakeoutOrdersResponse) response).orders = owner.orders;
			}
		} else if (request instanceof FillTakeoutOrderRequest) {
			fill((FillTakeoutOrderRequest) request, (FillTakeoutOrderResponse) response, data);
		} else if (request instanceof SendTakeoutOrderRequest) {
			send((SendTakeoutOrderRequest) request, (SendTakeoutOrderResponse) response, data, now);
		} else if (request instanceof FinishTakeoutOrdersRequest) {
			// the delivery finished now, for the crystals its time left costs
			TakeoutOrderBean order = order(data, ((FinishTakeoutOrdersRequest) request).order_id);
			if (order == null || order.total_status != TakeoutOrderBean.STATUS_TOTAL_SENDING) {
				response.code = Response.FAILED;
			} else {
				int cost = data.getImmediatelyCompleteTakeoutCost(order.finish_time, now);
				if (!Cafe.pay(data, 2, cost)) {
					response.code = CRYSTALS_NOT_PAID;
				} else {
					order.finish_time = now - 1000L;
					data.getVehicle(order.vehicle_uid).availableTime = 0;
					((FinishTakeoutOrdersResponse) response).costCrystals = cost;
				}
			}
		} else if (request instanceof GetTakeoutOrderRewardRequest) {
			GetTakeoutOrderRewardResponse r = (GetTakeoutOrderRewardResponse) response;
			TakeoutOrderBean order = order(data, ((GetTakeoutOrderRewardRequest) request).order_id);
			if (order == null) {
				response.code = Response.FAILED;
			} else if (!order.isFinished(now)) {
				r.code = ORDER_NOT_DELIVERED;
				r.finishTime = order.finish_time;
				r.totalStatus = order.total_status;
			} else {
				TakeoutOrderVehicle vehicle = data.getVehicle(order.vehicle_uid);
				if (vehicle != null) {
					vehicle.availableTime = 0;
					vehicle.status = 0;
				}
				order.total_status = TakeoutOrderBean.STATUS_TOTAL_REWARDED;
				order.vehicle_uid = 0;
				Cafe.reward(data, order.rewards, r.rewards);
			}
		} else if (request instanceof RefreshTakeoutOrderRequest) {
			// a new order in the place's stead: free while the day's free refreshes last, or for the
			// crystals the dialog shows
			RefreshTakeoutOrderRequest r = (RefreshTakeoutOrderRequest) request;
			TakeoutOrderBean old = data.getTakeoutOrdersByPlaceId(r.placeid);
			int cost = r.costCrystal ? data.getRefreshTakeoutCost() : 0;
			if (r.placeid < 0 || r.placeid >= TakeoutOrderDef.datas.size() || !r.costCrystal && data.dailyFreeOrderRemain <= 0
					|| old != null && old.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING) {
				response.code = Response.FAILED;
			} else if (!Cafe.pay(data, 2, cost)) {
				response.code = CRYSTALS_NOT_PAID;
			} else {
				if (r.costCrystal) {
					data.dailyCrystalRefreshOrderTime++;
				} else {
					data.dailyFreeOrderRemain--;
				}
				TakeoutOrderBean order = newOrder(data, r.placeid, now);
				data.orders.remove(old);
				data.orders.add(order);
				((RefreshTakeoutOrderResponse) response).order = order;
				((RefreshTakeoutOrderResponse) response).cost = cost;
			}
		} else if (request instanceof UnlockPlaceRequest) {
			// a stall place opened before its level, for the crystals its row of the client's table asks
			int place = ((UnlockPlaceRequest) request).place_id;
			if (place < 0 || place >= data.availablePlace.length || data.availablePlace[place]) {
				response.code = Response.FAILED;
			} else if (!Cafe.pay(data, 2, Statics.unlockMarketPrice[place])) {
				response.code = CRYSTALS_NOT_PAID;
			} else {
				data.availablePlace[place] = true;
			}
		} else if (request instanceof DropMarketStorageGoodsRequest) {
			drop((DropMarketStorageGoodsRequest) request, response, data);
		} else if (request instanceof VendingSellRequest) {
			// a customer's purchase at the café's vending machine: the price of its row, in coins; the
			// answer's coins stay 0, as the client adds the price itself when the sale's coin lands
			// (Customer's RewardAnim) and adds the answer's coins on top
			FurnitureDefBean row = vending(data, ((VendingSellRequest) request).collectNum);
			if (row == null) {
				response.code = Response.FAILED;
			} else {
				data.addCoins(row.ItemPrice);
				social.sold(data.getUserId(), row.ItemPrice);
			}
		} else if (request instanceof ActiveOrderSystemRequest) {
			// an activation code: the stand-in has none to give, so none is accepted
			response.code = Response.FAILED;
		} else {
			return false;
		}
		return true;
	}

	// an order of the order system by its id (of that owner, unless 0), or null
	private DishOrderBean dishOrder(int id, int owner) {
		for (DishOrderBean o : dishOrders) {
			if (o.id == id && (owner == 0 || o.user_id == owner)) {
				return o;
			}
		}
		return null;
	}

	// what an order pays: its coins, and its crystals (as rewards, as the client adds them)
	private static ArrayList<RewardBean> payment(DishOrderBean o, boolean crystals) {
		ArrayList<RewardBean> rows = new ArrayList<RewardBean>();
		rows.add(new RewardBean(1, 0, o.obj_price));
		if (crystals && o.crystals > 0) {
			rows.add(new RewardBean(2, 0, o.crystals));
		}
		return rows;
	}

	// an order published: one of the day's, while fewer than the VIP level's are listed, its coins
	// and extra crystals (bought ones, none for the day's free ones) paid
	private void publishOrder(DishOrderBean order, PublishOrderResponse response, GameData data, long now) {
		int listed = 0;
		for (DishOrderBean o : dishOrders) {
			listed += o.user_id == data.getUserId() ? 1 : 0;
		}
		boolean free = order.free_crystals && data.dailyCrystalsOrder > 0;
		int crystals = free ? 0 : order.crystals;
		if (data.dailyOrderRemain <= 0) {
			response.code = PublishOrderResponse.ERROR_PUBLISH_ORDER_OUT_OF_LIMIT;
		} else if (listed >= Statics.remainDishOrderSum[data.getVipLevel()]) {
			response.code = PublishOrderResponse.ERROR_REMAIN_ORDER_OUT_OF_LIMIT;
		} else if (data.getBoughtCrystals() < crystals) {
			response.code = CRYSTALS_NOT_PAID;
		} else if (!Cafe.pay(data, 1, order.obj_price)) {
			response.code = COINS_NOT_PAID;
		} else {
			data.setBoughtCrystals(data.getBoughtCrystals() - crystals);
			data.dailyCrystalsOrder -= free ? 1 : 0;
			order.free_crystals = free;
			data.dailyOrderRemain--;
			order.id = ++orderId;
			order.user_id = data.getUserId();
			order.status = DishOrderBean.STATUS_OPEN;
			order.time = now;
			dishOrders.add(order);
			response.id = order.id;
		}
	}

	// another's open order filled from the filler's stored goods, within the day's supply (counted in
	// the goods' units), the filler paid its coins and crystals
	private static void fillOrder(DishOrderBean o, FillDishOrderResponse response, GameData data) {
		if (o == null || o.user_id == data.getUserId()) {
			response.code = FillDishOrderResponse.ERROR_ORDER_NOT_EXISTS;
		} else if (o.status != DishOrderBean.STATUS_OPEN) {
			response.code = FillDishOrderResponse.ERROR_ORDER_ALREADY_FILLED;
		} else if (data.dailySupplyRemain < o.obj_sum) {
			response.code = FillDishOrderResponse.ERROR_SUPPLY_OUT_OF_LIMIT;
		} else if (!take(data, new RewardBean(o.obj_type, o.obj_id, o.obj_sum))) {
			response.code = FillDishOrderResponse.ERROR_ITEM_NOT_ENOUGH;
		} else {
			o.status = DishOrderBean.STATUS_FILLED;
			data.dailySupplyRemain -= o.obj_sum;
			Cafe.reward(data, payment(o, true), response.rewards);
		}
	}

	// the next row of the order (0, for crystals) or supply (1, for coins) levels: its Expend paid,
	// the level raised and the day's count by what the row adds
	private static void unlockOrderLevel(int type, UnlockOrderLevelResponse response, GameData data) {
		int level = type == 0 ? data.order1Level : data.supplyLevel;
		int rows = type == 0 ? A_DishOrderLimitDef.datas.size() : A_DishSupplyLimitDef.datas.size();
		if (type < 0 || type > 1 || level + 1 >= rows) {
			response.code = Response.FAILED;
		} else if (type == 0 && !Cafe.pay(data, 2, A_DishOrderLimitDef.datas.get(level + 1).Expend)) {
			response.code = CRYSTALS_NOT_PAID;
		} else if (type == 1 && !Cafe.pay(data, 1, A_DishSupplyLimitDef.datas.get(level + 1).Expend)) {
			response.code = COINS_NOT_PAID;
		} else if (type == 0) {
			data.order1Level++;
			data.dailyOrderRemain += data.getMaxOrderSum() - A_DishOrderLimitDef.datas.get(level).AddDishOrderNumber;
		} else {
			data.supplyLevel++;
			data.dailySupplyRemain += data.getMaxSupplySum() - A_DishSupplyLimitDef.datas.get(level).AddDishSupplyLimit;
		}
		response.dailyOrderRemain = data.dailyOrderRemain;
		response.dailySupplyRemain = data.dailySupplyRemain;
	}

	// goods of market storage thrown away: a dish (0) by its uid, or the ingredients (1) in the sum sent
	private static void drop(DropMarketStorageGoodsRequest request, Response response, GameData data) {
		StorageItem item = request.item;
		if (request.goodsType == 0) {
			for (StorageDish d : data.marketDishStorage) {
				if (request.dish != null && d.uid == request.dish.uid) {
					data.removeMyStorageGoods(d);
					return;
				}
			}
			response.code = ITEM_MISSING;
		} else if (request.goodsType != 1 || item == null || item.type != 42 || !data.subItem(item.type, item.id, item.sum)) {
			response.code = ITEM_MISSING;
		}
	}

	// the row of the vending machine of that id that the account has in its café, or null
	private static FurnitureDefBean vending(GameData data, int id) {
		for (StorageFurniture f : data.storageFurnitureList) {
			if (f.type == 10 && f.id == id && f.useType == StorageFurniture.USE_IN_CAFE) {
				for (FurnitureDefBean row : F_VendingDef.datas) {
					if (row.Id == id) {
						return row;
					}
				}
			}
		}
		return null;
	}

	// the market's own stall: one of each ingredient and auxiliary material, at its table price,
	// sold by the developers' account under its name (the stall's title, FriendMarketDialog)
	private ArrayList<GoodsBean> systemGoods() {
		ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
		for (int type = 42; type <= 43; type++) {
			for (ItemDefBean row : type == 42 ? M_MainIngreDef.datas : M_AuxiIngreDef.datas) {
				GoodsBean g = new GoodsBean();
				g.uid = -1 - goods.size();
				g.user_id = Statics.DEVELOPER_USER_ID;
				g.user_name = accounts.get(Statics.DEVELOPER_USER_ID).getNickName();
				g.item = new RewardBean(type, row.Id, 1);
				g.price = row.Price;
				goods.add(g);
			}
		}
		return goods;
	}

	// each ingredient's market price: its table price, and the bounds its price is set within on
	// the publish dialogs, as a dish's there: half of it up to MAX_DISH_PRICE_MULTI_TIMES of it
	private static ArrayList<MarketPriceBean> priceBeans() {
		ArrayList<MarketPriceBean> beans = new ArrayList<MarketPriceBean>();
		for (ItemDefBean row : M_MainIngreDef.datas) {
			MarketPriceBean bean = new MarketPriceBean();
			bean.id = row.Id;
			bean.avg_price = row.Price;
			bean.low_price = row.Price / 2;
			bean.high_price = row.Price * Statics.MAX_DISH_PRICE_MULTI_TIMES;
			beans.add(bean);
		}
		return beans;
	}

	private static GoodsBean find(GameData seller, long uid) {
		for (GoodsBean g : seller.getMyMarketGoods()) {
			if (g.uid == uid) {
				return g;
			}
		}
		return null;
	}

	// dishes leave market storage and then the counters, each counter holding the dish giving what
	// market storage lacks, as the client takes them; none leave (false) when the two fall short
	static boolean takeDishes(GameData data, int id, int sum) {
		ArrayList<StorageDish> counters = new ArrayList<StorageDish>();
		int held = data.getMarketStorageSum(id);
		for (StorageDish d : data.storageDishList) {
			StorageFurniture f = data.getStorageFurniture(d.furnitureUid);
			if (d.id == id && f != null && f.type == 9 && f.useType == 1) {
				counters.add(d);
				held += d.getSum();
			}
		}
		if (held < sum) {
			return false;
		}
		int rest = data.subMarketItems(id, sum);
		for (StorageDish d : counters) {
			d.sub(rest);
			if (rest > 0 && d.getSum() <= 0) {
				data.removeStorageDish(d.uid);
			}
		}
		return true;
	}

	// the goods leave the seller's stored storage (ingredients, or dishes as takeDishes takes them)
	private void publish(GoodsBean goods, PublishGoodsResponse response, GameData data) {
		RewardBean item = goods.item;
		int sum = item.getItemSum();
		if (item.type == 42 && data.getItemSum(42, item.id) >= sum) {
			data.subItem(42, item.id, sum);
		} else if (item.type != 21 || !takeDishes(data, item.id, sum)) {
			response.code = GOODS_SHORT;
			return;
		}
		goods.uid = ++goodsUid;
		goods.user_id = data.userData.getUserId();
		goods.user_name = data.getNickName();
		goods.buyer_id = -1;
		data.getMyMarketGoods().add(goods);
		sellers.add(goods.user_id);
		response.goods = data.getMyMarketGoods();
	}

	// the stalls of the other players who have goods; a refresh before its time costs crystals
	private void viewMarket(int refreshType, ViewMarketResponse response, GameData data, long now) {
		if (refreshType == ViewMarketRequest.REFRESH_CRYSTALS) {
			response.cost = data.getImmediatelyRefreshMarketCost(data.refreshMarketTime + MARKET_REFRESH, now);
			if (!Cafe.pay(data, 2, response.cost)) {
				response.code = Response.FAILED;
				return;
			}
		}
		if (refreshType == ViewMarketRequest.REFRESH_TIME || refreshType == ViewMarketRequest.REFRESH_CRYSTALS) {
			data.refreshMarketTime = now;
		}
		ArrayList<ArrayList<GoodsBean>> stalls = new ArrayList<ArrayList<GoodsBean>>();
		for (int id : sellers) {
			GameData seller = accounts.get(id);
			if (id != data.userData.getUserId() && seller != null && !seller.getMyMarketGoods().isEmpty() && stalls.size() < STALLS) {
				stalls.add(seller.getMyMarketGoods());
			}
		}
		while (stalls.size() < STALLS) {
			stalls.add(new ArrayList<GoodsBean>());
		}
		response.system = systemGoods();
		response.user0 = stalls.get(0);
		response.user1 = stalls.get(1);
		response.user2 = stalls.get(2);
		response.user3 = stalls.get(3);
		response.user4 = stalls.get(4);
		response.user5 = stalls.get(5);
		response.user6 = stalls.get(6);
		response.refreshMarketTime = data.refreshMarketTime;
		response.refreshUserMarketTime = now;
	}

	// the goods go to the buyer's stored storage, the price out of the buyer's stored coins
	private void purchase(PurchaseGoodsRequest request, PurchaseGoodsResponse response, GameData buyer) {
		GoodsBean goods = null;
		for (GoodsBean g : systemGoods()) {
			if (g.uid == request.goodsUid) {
				// the market's own goods stay on sale
				if (!Cafe.pay(buyer, 1, g.price)) {
					response.code = COINS_NOT_PAID;
				} else {
					response.goodsType = PurchaseGoodsResponse.TYPE_MATERIAL;
					response.item = g.item;
					buyer.addItem(g.item);
				}
				return;
			}
		}
		for (int id : sellers) {
			GameData seller = accounts.get(id);
			if (goods == null && seller != null) {
				goods = find(seller, request.goodsUid);
			}
		}
		if (goods == null) {
			response.code = GOODS_UNPUBLISHED;
		} else if (goods.buyer_id != -1) {
			response.code = GOODS_SOLD;
			response.buyer_id = goods.buyer_id;
		} else if (goods.user_id == buyer.userData.getUserId()) {
			response.code = Response.FAILED;
		} else if (!goods.password.isEmpty() && !goods.password.equals(request.password)) {
			response.code = WRONG_PASSWORD;
		} else if (!Cafe.pay(buyer, 1, goods.price)) {
			response.code = COINS_NOT_PAID;
		} else {
			goods.buyer_id = buyer.userData.getUserId();
			goods.buyer_name = buyer.getNickName();
			response.buyer_id = goods.buyer_id;
			if (goods.item.type == 21) {
				response.goodsType = PurchaseGoodsResponse.TYPE_DISH;
				response.dish = marketDish(buyer, goods.item);
				buyer.addToMarketStorage(response.dish);
			} else {
				response.goodsType = PurchaseGoodsResponse.TYPE_MATERIAL;
				response.item = goods.item;
				buyer.addItem(goods.item);
			}
		}
	}

	// a dish of market storage, as the client makes one from a reward (UserBean.addRewards)
	private static StorageDish marketDish(GameData data, RewardBean item) {
		StorageDish dish = new StorageDish(item.id, data.getNextUID(), 0, item.getItemSum(), 0.5f, 100f, 0, 0, false);
		dish.star = item.getItemStar();
		return dish;
	}

	// goods taken off the stall back to storage (0), or a dish of a counter into market storage (1)
	private static void unpublish(UnPublishGoodsRequest request, UnPublishGoodsResponse response, GameData data) {
		response.goodsType = request.goodsType;
		if (request.goodsType == 1) {
			StorageDish dish = data.getStorageDish(request.uid);
			if (dish == null) {
				response.code = Response.FAILED;
			} else {
				data.removeStorageDish(dish.uid);
				dish.furnitureUid = 0;
				data.addToMarketStorage(dish);
				response.dish = dish;
			}
			return;
		}
		GoodsBean goods = find(data, request.uid);
		if (goods == null) {
			response.code = Response.FAILED;
		} else if (goods.buyer_id != -1) {
			response.code = GOODS_SOLD;
		} else {
			data.getMyMarketGoods().remove(goods);
			if (goods.item.type == 21) {
				response.goodsType = 0;
				response.dish = marketDish(data, goods.item);
				data.addToMarketStorage(response.dish);
			} else {
				response.goodsType = 1;
				response.item = goods.item;
				data.addItem(goods.item);
			}
		}
	}

	// a dish of market storage onto a counter, joining the same dish there; 1001 when the counter is
	// not the player's or market storage holds less
	private static void toCounter(SendMarketGoodsToContainerRequest request, SendMarketGoodsToContainerResponse response, GameData data) {
		RewardBean item = request.bean;
		if (data.getStorageFurniture(request.containerUid) == null || data.getMarketStorageSum(item.id) < item.getItemSum()) {
			response.code = Response.FAILED;
			return;
		}
		data.subMarketItems(item.id, item.getItemSum());
		for (StorageDish d : data.storageDishList) {
			if (d.id == item.id && d.furnitureUid == request.containerUid) {
				d.add(item.getItemSum());
				response.dish = d;
				return;
			}
		}
		response.dish = marketDish(data, item);
		response.dish.furnitureUid = request.containerUid;
		data.addStorageDish(response.dish);
	}

	private static TakeoutOrderBean order(GameData data, int orderId) {
		for (TakeoutOrderBean o : data.orders) {
			if (o.order_id == orderId) {
				return o;
			}
		}
		return null;
	}

	// an order of the place's table row: its dish kinds (dishes the café has studied, not the family
	// kitchen's, else the first) and ingredient kinds, each in the row's count, the row's reward, open for the day
	private TakeoutOrderBean newOrder(GameData data, int place, long now) {
		TakeoutOrderDef.TakeoutOrderDefBean row = TakeoutOrderDef.datas.get(place);
		ArrayList<Integer> dishes = new ArrayList<Integer>();
		for (Menu m : data.menuList) {
			if (m.isStudied() && MenuDef.datas.get(m.id).UnlockType != MenuDef.UNLOCK_TYPE_FAMILY) {
				dishes.add(m.id);
			}
		}
		if (dishes.isEmpty()) {
			dishes.add(MenuDef.datas.get(0).Id);
		}
		TakeoutOrderBean o = new TakeoutOrderBean();
		o.order_id = ++orderId;
		o.user_id = data.userData.getUserId();
		o.nick_name = data.getNickName();
		o.place_id = place;
		o.expire_time = (ServerTool.mmToDay(now) + 1) * 86400000L;
		for (int i = 0; i < row.DishOrderMin; i++) {
			o.items.add(new RewardBean(21, dishes.get(Tool.getRandom(dishes.size())), row.DishNumberMin));
		}
		for (int i = 0; i < row.MaterialOrderMin; i++) {
			o.items.add(new RewardBean(42, M_MainIngreDef.datas.get(Tool.getRandom(M_MainIngreDef.datas.size())).Id, row.MaterialNumberMin));
		}
		for (int i = 0; i < 10; i++) {
			o.status.add(TakeoutOrderBean.STATUS_NOT_FINISH);
		}
		for (int i = 0; i < o.items.size(); i++) {
			o.friendsNames.add("");
		}
		o.item_star_str = "1111111111";
		o.rewards = row.getRewardListCopy();
		return o;
	}

	// a slot filled from the stored goods (a counter's dishes first, as the client takes them) or
	// for crystals (the price the dialog shows); paid as GameData.getOrderItemReward gives it
	private static void fill(FillTakeoutOrderRequest request, FillTakeoutOrderResponse response, GameData data) {
		TakeoutOrderBean order = order(data, request.order_id);
		if (order == null || request.index < 0 || request.index >= order.items.size() || order.status.get(request.index) < -1 || order.status.get(request.index) > 0) {
			response.code = Response.FAILED;
			return;
		}
		RewardBean item = order.items.get(request.index);
		if (request.useCrystals) {
			int cost = item.type == 21 ? MenuDef.datas.get(item.id).Price * item.finalSum : M_MainIngreDef.datas.get(item.id).Price * item.finalSum;
			float price = item.type == 21 ? 40 : 200;
			int crystals = (int) (Math.max(1f, cost / price) + 0.5f);
			if (!Cafe.pay(data, 2, crystals)) {
				response.code = CRYSTALS_NOT_PAID;
				return;
			}
			response.costCrystals = crystals;
		} else if (!take(data, item)) {
			response.code = ORDER_GOODS_SHORT;
			return;
		}
		order.status.set(request.index, TakeoutOrderBean.STATUS_FILLED);
		Cafe.reward(data, data.getOrderItemReward(item, false, false, false), response.rewards);
	}

	// an order's item taken from the stored goods (a dish from the counters first, then from
	// market storage, as the client takes it); false, nothing taken, when they are short
	private static boolean take(GameData data, RewardBean item) {
		if (item.type != 21) {
			return data.subItem(item.type, item.id, item.finalSum);
		}
		int held = data.getStorageDishSum(item.id);
		if (held + data.getMarketStorageSum(item.id) < item.finalSum) {
			return false;
		}
		if (held >= item.finalSum) {
			data.getStorageDish(item.id).sub(item.finalSum);
		} else {
			if (held > 0) {
				data.getStorageDish(item.id).setSum(0);
			}
			data.subMarketItems(item.id, item.finalSum - held);
		}
		return true;
	}

	// a friend's asked item given from the helper's stored goods: the owner's slot holds the
	// helper and the helper's name (as the take-out dialog shows a helped item), and the helper
	// is paid as the friend's take-out dialog shows it
	private void help(HelpFriendOrderRequest request, HelpFriendOrderResponse response, GameData data, long now) {
		TakeoutOrderBean order = null;
		for (int id : askers) {
			GameData owner = accounts.get(id);
			if (order == null && owner != null) {
				order = order(owner, request.order_id);
			}
		}
		int index = request.item_id;
		if (order == null || order.isExpired(now) || index < 0 || index >= order.items.size()) {
			response.code = HELP_ORDER_EXPIRED;
		} else if (order.status.get(index) != TakeoutOrderBean.STATUS_NEED_HELP) {
			response.code = HELP_GIVEN;
		} else if (!take(data, order.items.get(index))) {
			response.code = HELP_GOODS_SHORT;
		} else {
			data.orderHelpLeft--;
			order.status.set(index, data.userData.getUserId());
			order.friendsNames.set(index, data.getNickName());
			Cafe.reward(data, data.getOrderItemReward(order.items.get(index), false, false, order.getStar(index) > 1), response.rewards);
		}
	}

	// a prepared order sent with its staff and vehicle, back after the row's delivery time
	// shortened by the vehicle's effect (as the dialog shows it)
	private static void send(SendTakeoutOrderRequest request, SendTakeoutOrderResponse response, GameData data, long now) {
		TakeoutOrderBean order = order(data, request.order_id);
		TakeoutOrderVehicle vehicle = data.getVehicle(request.vehicle_uid);
		if (order == null || order.isExpired(now)) {
			response.code = SendTakeoutOrderResponse.ERROR_ORDER_EXPIRED;
		} else if (data.getStaff(request.staff_uid) == null || vehicle == null) {
			response.code = SendTakeoutOrderResponse.ERROR_STAFF_ERROR;
		} else if (!order.isAllPrepared() || order.total_status != 0) {
			response.code = ORDER_NOT_PREPARED;
			response.order = order;
		} else {
			int minutes = TakeoutOrderDef.datas.get(order.place_id).BaseDeliveryTime;
			long time = (long) (minutes * (1 - 0.01 * P_VehicleDef.datas.get(vehicle.id).Effect) * 60000.0);
			order.total_status = TakeoutOrderBean.STATUS_TOTAL_SENDING;
			order.staff_uid = request.staff_uid;
			order.vehicle_uid = vehicle.uid;
			order.finish_time = now + time;
			vehicle.availableTime = order.finish_time;
			response.finishTime = order.finish_time;
		}
	}
}
