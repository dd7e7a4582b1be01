/*
 * Holds every English UI text as public static strings and string tables, and init points the
 * matching fields of Lan at them while setting Lan.TYPE to 2. Texts are found by row and column
 * position, so the empty rows {} and empty strings "" are what keep later entries at their
 * indexes; adding or removing one shifts everything after it. The numbered braces mark where
 * values are inserted, and their numbers need not follow reading order. Because init hands over
 * the array objects themselves, Lan and this class then share them, and a change to an element
 * through either one is seen by both.
 */
package com.brivavan.restaurant.lan;

/**
 * English texts (Lan.TYPE 2). init hands these tables to Lan.
 */
public class EN {
	/**
	 * Row 0 is empty and row 1 has a single entry, so serverGM[1][0] is the only text here; its
	 * {0} is the one inserted value.
	 */
	public static String[][] serverGM = {
			{},
			{ "System message: {0}" }
	};

	/**
	 * A greeting, a line break, then one sentence that names the Terms of Service and the Privacy
	 * Policy; those two texts are the privacy and agreement strings that follow, each with its
	 * title on its first line.
	 */
	public static String both = "Welcome!\nBefore you start, please read and accept the Terms of Service and the Privacy Policy. Your information is used only to provide the game service.";

	public static String privacy = "Privacy Policy\nWe collect only the information needed to run the game (account, device and play records) and never sell it to third parties. You can ask us to delete your account data at any time.";

	/**
	 * Unlike privacy, which breaks only after its title, this text breaks by hand with \n in the
	 * middle of sentences too, so an edit that rewords it has to place the breaks again.
	 */
	public static String agreement = "Terms of Service\nPlease follow the game rules and be polite.\nCheating tools and exploiting bugs\nare not allowed.\nAccounts that break the rules\nmay be restricted.";

	/**
	 * A single entry, so tucao[0] is the only valid index.
	 */
	public static String[] tucao = { "That's too expensive..." };

	/**
	 * Five groups of empty rows (10, 10, 10, 10 and 9) come first, which puts "Mentor notice" at
	 * index 49; removing or adding an empty row moves it.
	 */
	public static String[][] serverMails = {
			{}, {}, {}, {}, {}, {}, {}, {}, {}, {},
			{}, {}, {}, {}, {}, {}, {}, {}, {}, {},
			{}, {}, {}, {}, {}, {}, {}, {}, {}, {},
			{}, {}, {}, {}, {}, {}, {}, {}, {}, {},
			{}, {}, {}, {}, {}, {}, {}, {}, {},
			{ "Mentor notice" }
	};

	/**
	 * Same order as the language codes that Statics lists for DEFAULT_LANGUAGE (0 CN, 1 TW, 2 EN,
	 * 3 JA), so entry 2, "en", matches the TYPE that init sets.
	 */
	public static String[] activityImgSuffix = { "cn", "tw", "en", "ja" };

	/**
	 * One row of three entries, where only index 2 has text; "'s Manager" starts with the
	 * possessive, so it reads as a suffix after a name.
	 */
	public static String[][] person = {
			{ "", "", "'s Manager" }
	};

	/**
	 * Seven entries, with "All" at 0 before six dish types. storage row 25 lists types in another
	 * order (Main, Snack, Soup, Dessert, Drink, Special, Family, Ingredients), so positions do not
	 * carry over: Drink is 2 here but 4 there.
	 */
	public static String[] menuTypeName = { "All", "Main", "Drink", "Snack", "Dessert", "Soup", "Special" };

	/**
	 * One row of three states in the order failed (0), processing (1), successful (2).
	 */
	public static String[][] payment = {
			{ "Payment failed", "Processing payment, please wait", "Payment successful" }
	};

	/**
	 * Row 0 holds the title and two section headings, row 1 the single button text.
	 */
	public static String[][] levelup = {
			{ "Restaurant Level Up!", "New Features", "New Items" },
			{ "OK" }
	};

	/**
	 * Row 0 is empty and row 1 holds only "Close"; row 2 holds five gift texts, the general one at
	 * 0 and then common, fine, deluxe and rare at 1 to 4.
	 */
	public static String[][] roll = {
			{},
			{ "Close" },
			{ "Get a random gift", "Get a random common gift", "Get a random fine gift", "Get a random deluxe gift", "Get a random rare gift" }
	};

	public static String[] exit = { "Quit the game?", "Your café keeps running while you are away." };

	/**
	 * Row 0 is the no-spins message with its button, and row 1 puts the remaining count at {0}
	 * next to the "Spin All" button text.
	 */
	public static String[][] wheel = {
			{ "No spins left today. Come back tomorrow!", "OK" },
			{ "Spins left: {0}", "Spin All" }
	};

	/**
	 * Row 1 has text only at index 2, which carries the invite code as {0}; row 2 puts a name at
	 * {0} in its second entry.
	 */
	public static String[][] shot = {
			{ "Share", "Back", "Save", "Facebook" },
			{ "", "", "Come run a café with me! Invite code: {0}" },
			{ "Take a photo", "Photo with {0}" }
	};

	/**
	 * Each language is written in its own script, in the same order as activityImgSuffix, so index
	 * 2 is "English".
	 */
	public static String[] language = { "简体中文", "繁體中文", "English", "日本語" };

	public static String[][] achieve = {
			{ "Achievements", "Not achieved yet" },
			{ "Claim" },
			{ "Achievement not completed yet", "Reward already claimed" }
	};

	/**
	 * Row 2 is empty, which keeps the daily-claim message at row 3.
	 */
	public static String[][] topup = {
			{ "Top Up" },
			{ "Crystals", "Coins" },
			{},
			{ "Already claimed today. Come back tomorrow" }
	};

	/**
	 * Sixty descriptions that run in step with itemName by index; several plain entries ("An
	 * item.") fill positions such as 20, 23 to 27 and 30 so that later descriptions stay aligned.
	 */
	public static String[] itemDesc = { "EXP", "Coins, used to buy furniture and ingredients.", "Crystals, a precious currency.", "Friendship points, earned with friends.", "Stamina, used while running the café.", "Popularity of your café.", "Table where customers eat.", "Chair to place by a table.", "Cooker for making dishes.", "Counter for finished dishes.", "Vending machine.", "Floor tiles for your café.", "Wallpaper for your café.", "Decoration to brighten your café.", "Wall decoration.", "Indoor decoration.", "Outdoor decoration.", "Shelf to display goods.", "Monthly card: claim crystals every day.", "Delivery vehicle for takeout orders.", "An item.", "A dish you can sell.", "Restaurant EXP.", "An item.", "An item.", "An item.", "An item.", "An item.", "Card.", "Pack: open it to get various items.", "An item.", "EXP book that trains your staff.", "Gift for your staff or customers.", "Outfit for your staff.", "Headwear.", "Facewear.", "Staff member for your café.", "Staff shards: collect them to hire the staff member.", "Lucky cat that brings fortune.", "Pack: open it to get various items.", "Potion that refreshes your staff.", "Recipe for a new dish.", "Main ingredient for cooking.", "Side ingredient for cooking.", "VIP EXP.", "Gacha ticket for one draw.", "Hairstyle.", "Face shape.", "Hair color.", "An item.", "Family coins.", "Family crystals.", "An item.", "Contribution, earned by helping your family.", "Flower seed: plant it to grow flowers.", "Love points.", "An item.", "Contract.", "Contract EXP.", "An item." };

	/**
	 * Sixty names in step with itemDesc. Entry 37, " Shard", keeps its leading space. The rewards
	 * Statics builds in packageContent start with types 1, 2 and 18, which here are Coins,
	 * Crystals and Monthly Card; for example package 0 costs 6 yuan, becomes "2_0_60", and type 2
	 * is "Crystals".
	 */
	public static String[] itemName = { "EXP", "Coins", "Crystals", "Friendship", "Stamina", "Popularity", "Table", "Chair", "Cooker", "Counter", "Vending", "Floor", "Wall", "Decoration", "Wall Deco", "Indoor", "Outdoor", "Shelf", "Monthly Card", "Vehicle", "Item", "Dish", "EXP", "Item", "Item", "Item", "Item", "Item", "Card", "Pack", "Item", "EXP Book", "Gift", "Outfit", "Headwear", "Facewear", "Staff", " Shard", "Items", "Pack", "Potion", "Recipe", "Main Ingredient", "Side Ingredient", "VIP EXP", "Gacha Ticket", "Hairstyle", "Face", "Hair Color", "Item", "Family Coins", "Family Crystals", "Item", "Contribution", "Flower Seed", "Love", "Item", "Contract", "Contract EXP", "Item" };

	/**
	 * Rows 1 to 7 are empty. Row 8 has one form for a single place, "Rank {0}", and one for a
	 * span, "Rank {0}-{1}".
	 */
	public static String[][] rank = {
			{ "", "Rank" },
			{}, {}, {}, {}, {}, {}, {},
			{ "Rank {0}", "Rank {0}-{1}" },
			{ "", "Settings saved" }
	};

	/**
	 * Row 0 gives the two tabs, personal and family; row 1 ends with "Rank {0}", which takes the
	 * place as its only value.
	 */
	public static String[][] collectScore = {
			{ "Personal", "Family" },
			{ "Collection Ranking", "View family ranking", "Ranking Rewards", "Rank {0}" }
	};

	/**
	 * Row 2 holds three failure messages: not completed at 0, already claimed at 1 and not found
	 * at 2.
	 */
	public static String[][] mission = {
			{ "Claim", "Reward", "Missions" },
			{ "Help" },
			{ "Mission not completed yet", "Reward already claimed", "Mission not found" }
	};

	/**
	 * Row 0 holds the two column labels for dishes sold and earnings; the body text and title
	 * follow in row 1 and the button in row 2.
	 */
	public static String[][] offline = {
			{ "Dishes sold", "Earnings" },
			{ "Your staff kept the café running while you were away!", "Offline Business" },
			{ "Collect" }
	};

	/**
	 * Row 1 holds five random-reward texts. Statics also keeps five-entry tables for this shop,
	 * fengNaPrice and fengNaCurrency; their entry 0, for instance, is 5000 with currency 1.
	 */
	public static String[][] fengNa = {
			{ "Fengna's Shop", "Free", "Something good every day~", "Buy", "Left today", "Rewards" },
			{ "Get some coins at random", "Get some crystals at random", "Get a random ingredient", "Get a random gift", "Get a random rare item" }
	};

	/**
	 * Only five rows hold text: 7, 8 and 9 carry a single facility name each, and 15 and 16 carry
	 * a title and its explanation; rows 0 to 6 and 10 to 14 are empty.
	 */
	public static String[][] tips = {
			{}, {}, {}, {}, {}, {}, {},
			{ "Training Hall" },
			{ "Cooking Class" },
			{ "Library" },
			{}, {}, {}, {}, {},
			{ "Delivery income", "Coins earned for each finished delivery." },
			{ "Delivery time", "Time a vehicle needs for one delivery." }
	};

	/**
	 * Rows 1 and 2 share their first three labels, Dish, Staff and Café, and differ only in the
	 * fourth: Total in row 1, Start in row 2.
	 */
	public static String[][] cafeContest = {
			{ "OK", "Try Again" },
			{ "Dish", "Staff", "Café", "Total" },
			{ "Dish", "Staff", "Café", "Start" }
	};

	/**
	 * Rows 0 to 2 are empty, and in row 3 only index 2 ("None") has text, so the sale texts sit at
	 * row 4.
	 */
	public static String[][] dressup = {
			{}, {}, {},
			{ "", "", "None" },
			{ "Limited-time sale!", "Buy", "Cancel" }
	};

	/**
	 * Ten status texts; the last one begins with a line break, so it starts on a new line after
	 * any text put before it. Entry 1 takes the seconds until the next reconnect as {0}.
	 */
	public static String[] connecting = { "Connecting...", "Connection lost. Reconnecting in {0}s...", "Logging in...", "Loading data...", "Saving...", "Please wait...", "Syncing...", "Processing, please wait", "Checking resources...", "\n(Tap to cancel)" };

	/**
	 * Row 0 takes one value per entry, from index 2 on; row 2 lists four placings from "First" to
	 * "Bronze".
	 */
	public static String[][] contest = {
			{ "Food Contest", "Points", "Starts in {0}", "Contest points +{0}", "Reach {0} points for a reward", "Qualifying score: {0}" },
			{ "Contest", "Ranking", "Rewards", "Mine" },
			{ "First", "Gold", "Silver", "Bronze" }
	};

	/**
	 * The level cap of 20 in row 1, index 5, is written out in the text rather than passed in, so
	 * it does not follow any number held in code.
	 */
	public static String[][] reward = {
			{ "{0} friends invited", "Invite Rewards" },
			{ "Share", "Invite {0}", "Enter Code", "Get reward", "", "Invite codes can't be entered after café level 20", "Friend reaches Lv.{0}", "Code entered", "Code: {0}", "Invite list" }
	};

	/**
	 * Row 1 lists nine job names, and row 2 holds the two reasons a pack can't be claimed.
	 */
	public static String[][] packages = {
			{ "Level Packs", "Claim", "Claimed", "Locked" },
			{ "Waitress", "Chef", "Cashier", "Courier", "Pastry Chef", "Barista", "Bartender", "Singer", "Assistant" },
			{ "Café level too low", "Already claimed" },
			{ "Buy", "Starter Pack" }
	};

	/**
	 * In rows 1 and 2 the second entry takes a player name at {0} and a staff member at {1}; row 3
	 * has text only at indexes 2 and 3.
	 */
	public static String[][] borrow = {
			{ "Borrow" },
			{ "Staff borrowed", "{0} asks to borrow your staff {1}." },
			{ "Staff at work", "{0} asks to send staff {1} to help at your café." },
			{ "", "", "Send Staff", "Staff sent" },
			{ "OK", "Rewards" },
			{ "Borrow request sent", "Someone else is asking for this staff" }
	};

	/**
	 * Row 2 puts the VIP level at {0} and the daily coin bonus at {1}, and row 4 holds three
	 * failure messages.
	 */
	public static String[][] loginReward = {
			{ "Check-in days: {0}", "Make-ups left: {0}", "Daily Check-in" },
			{ "Check In", "Make Up" },
			{ "VIP{0}: +{1} coins daily" },
			{ "Check in once a day. The more days in a row, the better the rewards.", "OK" },
			{ "Already checked in today", "No make-ups left", "Check-in failed, try again later" }
	};

	/**
	 * Row 2 puts the needed café level at {0} and an area name in its second entry; rows 3 and 4
	 * pair a message with an "OK" button.
	 */
	public static String[][] explore = {
			{ "Explore", "Explore Rewards" },
			{ "Exploring", "Go", "Speed Up", "Collect" },
			{ "Opens at café Lv.{0}", "New area unlocked: {0}" },
			{ "Exploration Complete", "OK" },
			{ "{0} joined your café!", "OK" },
			{ "The exploration isn't finished yet", "This exploration has ended" }
	};

	/**
	 * Row 3 is a five-step tutorial, one sentence per entry, and rows 2 and 4 quote the day's
	 * price in coins at {0}.
	 */
	public static String[][] turnip = {
			{ "Veggie Granny" },
			{ "Want some turnips? Today's price is a bargain.", "Sell the turnips within a week or they'll spoil." },
			{ "Today's price is {0} coins each.", "Buy some", "What's this?", "Maybe later" },
			{ "Turnips are vegetables whose price changes.", "Buy them from me every Sunday.", "Sell them to the buyer on other days; the price changes daily.", "Buy low, sell high, and you'll make money!", "Good luck!" },
			{ "Today I pay {0} coins each.", "Sell", "Maybe later", "Got turnips to sell?" }
	};

	/**
	 * Rows 1 to 4 list topics under the four headings of row 0, in the same order, with 8, 7, 6
	 * and 8 entries; rows 5 to 9 are empty, so the assistant picker is row 10 and the quiz texts
	 * are row 11.
	 */
	public static String[][] assistant = {
			{ "Management", "Training", "Friends", "Story" },
			{ "Overview", "Earning Coins", "Decorating", "Cooking", "Recipes", "Storage", "Exploring", "Orders" },
			{ "Staff Cards", "Stamina", "Outfits", "Abilities", "Favor", "Photos", "Special Guests" },
			{ "Find Friends", "Visiting", "Borrowing", "Part-time", "Comments", "Gifts" },
			{ "Chapter 1", "Chapter 2", "Chapter 3", "Chapter 4", "Chapter 5", "Chapter 6", "Chapter 7", "Chapter 8" },
			{}, {}, {}, {}, {},
			{ "Choose Assistant", "Pick an assistant", "Assistant", "Cat Assistant" },
			{ "Time for a quiz!", "Correct!", "Wrong...", "Time left: {0}s", "Time's up!" }
	};

	/**
	 * Row 0 holds eight adjectives, row 2 eight nouns, and row 1 a single space.
	 */
	public static String[][] nameList = {
			{ "Happy", "Cute", "Gentle", "Brave", "Quiet", "Shiny", "Sweet", "Dreamy" },
			{ " " },
			{ "Kitten", "Bunny", "Panda", "Pudding", "Bean", "Cake", "Star", "Penguin" }
	};

	/**
	 * Row 1 names five gift categories, and rows 2 to 6 hold the lists under them; rows 7 to 11
	 * are empty. The limit of 8 in row 12 is literal text. In row 0, indexes 4 and 5 are both
	 * "Give".
	 */
	public static String[][] sendGift = {
			{ "Grant Wish", "Choose a gift", "Enter text", "Suggest", "Give", "Give", "Wish", "Gift sent", "Message:", "A free gift was added", "Choose a gift", "No wishes from friends yet" },
			{ "Staff", "Outfits", "Furniture", "Building", "Decor" },
			{ "Staff" },
			{ "Outfit", "Head", "Face" },
			{ "Cooker", "Counter", "Table", "Chair", "Vending" },
			{ "Indoor", "Outdoor" },
			{ "Floor", "Wall", "Wall Deco", "Decor" },
			{}, {}, {}, {}, {},
			{ "{0} gifts selected", "Up to 8 gifts" }
	};

	/**
	 * Row 0 has an empty entry at 6, so "Hidden" stays at 7; row 2 holds three age brackets.
	 */
	public static String[][] profile = {
			{ "Gender", "Age", "Phone", "QQ", "E-mail", "Bio", "", "Hidden", "Not set", "Loading", "Gender can't be changed", " (linked)", "Link", "Change" },
			{ "Profile", "Rename", "Edit" },
			{ "Under 18", "18-24", "25+" }
	};

	/**
	 * Row 0 index 2, "Selected: {0}/{1}", takes the chosen count and the limit in that order.
	 */
	public static String[][] wish = {
			{ "Refreshing wishes, please wait", "Help", "Selected: {0}/{1}", "Wish", "No wishes", "Refreshing...", "Wish sent", "Write something...", "Choose friends", "Choose Friends", "My wishes", "Friends' wishes", "This wish has already come true" },
			{ "My Wishes", "Friends" },
			{ "Remove", "Send", "Wish", "Suggest", "Grant", "You granted your friend's wish" }
	};

	/**
	 * Rows 0, 3 and 5 are empty. Row 4 ends with four identical "Failed" entries at 6 to 9, and
	 * each of row 6's three outcome lines puts a dish name at {0}.
	 */
	public static String[][] dish = {
			{},
			{ "Upgrade", "Research", "Researching", "Max Level", "New dish: {0}", "", "New", "Not enough materials", "The chef is too tired", "Stock:", "Time left", "No chef is free" },
			{ "", "Upgrade Result" },
			{},
			{ "Not enough materials", "Low mastery", "The chef is busy", "The dish is already at max stars", "The cooker is unavailable", "Not enough coins", "Failed", "Failed", "Failed", "Failed" },
			{},
			{ "{0} didn't improve. Next time for sure!", "Oops, {0} got burnt...", "{0} isn't quite there yet" }
	};

	/**
	 * Row 1 holds the same "{0} days left" text at indexes 1 and 2, and index 3 takes today's
	 * crystals at {0} and the total at {1}.
	 */
	public static String[][] monthcard = {
			{ "Diamond Tree", "Gacha Machine" },
			{ "Days left:", "{0} days left", "{0} days left", "Friends: {0} crystals today, {1} total", "Yesterday: {0}, total {1}", "", "Draw", "Not enough EXP to draw yet", "No records yet", "Share", "Bonus", "Claimed", "Already claimed today", "About the Diamond Tree", "About the Gacha Machine", "With a monthly card you get rewards every day; friends' purchases give you EXP too." }
	};

	/**
	 * Rows 1 to 3 each list the same eight account providers in the same order, so one index picks
	 * the matching name, not-linked message and read-error message.
	 */
	public static String[][] bindAccount = {
			{ "Not linked", "Link Account" },
			{ "Xiaomi account", "Baidu account", "360 account", "UC account", "Tencent account", "vivo account", "Huawei account", "Apple account" },
			{ "No game linked to this Xiaomi account", "No game linked to this Baidu account", "No game linked to this 360 account", "No game linked to this UC account", "No game linked to this Tencent account", "No game linked to this vivo account", "No game linked to this Huawei account", "No game linked to this Apple account" },
			{ "Couldn't read the Xiaomi account", "Couldn't read the Baidu account", "Couldn't read the 360 account", "Couldn't read the UC account", "Couldn't read the Tencent account", "Couldn't read the vivo account", "Couldn't read the Huawei account", "Couldn't read the Apple account" },
			{ "Name:", "Level:", "ID:", "Link" }
	};

	/**
	 * Row 2 lays out two dates and times from eight values, and shows {1} and {2} before {0}
	 * (likewise {5}, {6} before {4}), so the order given differs from the order shown. Rows 7 to
	 * 12 repeat one four-entry layout per seasonal exchange.
	 */
	public static String[][] activity = {
			{ "Go", "Claim", "Claimed", "Event not running", "Done", "Daily Event" },
			{ "", "", "", "", "", "", "", "", "", "Red Packet Event", "The event has ended", "Invite Event", "Enter invite code", "", "Enter Code", "Claim", "", "Invalid invite code", "", "Already claimed", "Requirements not met", "You can't use your own code", "A code was already entered" },
			{ "Event: {1}/{2}/{0} {3} - {5}/{6}/{4} {7}" },
			{ "Not completed yet", "Reward already claimed", "The event is over", "Already completed" },
			{ "Activity +{0}", "Event done, activity +{0}", "Reward ×{0}", "Event done, reward ×{0}" },
			{ "Reach {0} activity", "Claim", "Activity Rewards" },
			{ "Exchange", "Exchange list", "Nothing to exchange", "Exchange", "Exchange" },
			{ "Sakura Exchange", "Not enough blossoms", "Exchange limit reached", "Got {0} blossom" },
			{ "Summer Exchange", "Not enough shells", "Exchange limit reached", "Got {0} shell" },
			{ "Halloween Exchange", "Not enough pumpkins", "Exchange limit reached", "Got {0} pumpkin" },
			{ "Christmas Exchange", "Not enough bells", "Exchange limit reached", "Got {0} bell" },
			{ "New Year Exchange", "Not enough lucky bags", "Exchange limit reached", "Got {0} lucky bag" },
			{ "Midsummer Exchange", "Not enough watermelons", "Exchange limit reached", "Got {0} watermelon" }
	};

	/**
	 * Row 3 index 12 takes four values: crystals, sender, crystals left and packets left. Indexes
	 * 13 and 14 begin with #444444 ahead of the text. The red packet limits are held in Statics
	 * (MAX_HONGBAO_CRYSTAL_SUM 2050, MIN_PER_HONGBAO_CRYSTAL_SUM 1), and no text here repeats
	 * them.
	 */
	public static String[][] chat = {
			{ "", "Send", "Log", "Send again in {0}s", "[Voice]", "Sent", "No messages left today", "Couldn't play the voice message", "Pick Friend", "", "You're sending too fast, wait a moment", "Sell", "Work", "Water", "Fertilize", "Can't fertilize now" },
			{ "Chat", "Private", "Family" },
			{ "World", "Trade", "Work", "Water", "Gifts", "System", "Local" },
			{ "Red Packet", "Send", "Packets", "Total crystals", "Random", "Equal", "Message", "{0} crystals each", "Random amount each", "Tap to type", "Players in the chat grab the packets you send. Equal: every packet holds the same crystals. Random: each packet holds a random amount, and the luckiest player is marked.", "", "{0} crystals from {1}, {2} crystals left in {3} packets", "#444444{0} got {1} crystals", "#444444{0} was luckiest: {1} crystals" },
			{ "", "Buy", "Apply", "Water", "Help", "Selling items", "{0} needs restocking", "Expired", "Done" },
			{ "Water", "Fertilize", "Please water my flower", "Please fertilize my flower", "Looking for help", "Recruiting staff" }
	};

	/**
	 * Row 8 has the same "Suggested for you" at indexes 3 and 4; row 10 gives a metre form and a
	 * kilometre form of a distance; row 14 lists "All" and then four teams.
	 */
	public static String[][] friends = {
			{ "Friends", "Fans", "Suggested", "Nearby", "Search", "Invite", "Blocked", "Edit", "Done", "Edit", "Family", "Detective" },
			{ "Café level", "Popularity", "Recent", "Friends first", "Friendship" },
			{},
			{ "Send", "Flowers", "Send Flowers" },
			{ "Follow" },
			{}, {},
			{ "Applied", "Restocking" },
			{ "Following", "My Fans", "No suggestions", "Suggested for you", "Suggested for you", "Players nearby", "", "Blocked players", "Family members", "Players found" },
			{ "Invite Friends", "Let's run a café together! My invite code: {0}" },
			{ "{0} m", "{0} km" },
			{ "No such invite code", "You have entered a code already", "Invite code accepted", "You can't use your own code", "That player has blocked you" },
			{ "Tap to enter a name", "Search", "Enter a player name", "No players found" },
			{ "Pick fans", "Send", "Choose Fans", "Today", "Recently", "Online" },
			{ "All", "Team 1", "Team 2", "Team 3", "Team 4" }
	};

	/**
	 * Most rows are a question followed by its confirm and cancel texts, and empty rows keep every
	 * later question at its index. Rows 12 to 17 share one pattern: old limit {0}, new limit {1},
	 * price {2}. Row 28 takes crystals, popularity and a name as {0}, {1}, {2}.
	 */
	public static String[][] common = {
			{ "Notice" },
			{ "OK", "Cancel" },
			{ "Buy", "Buy Again", "Sell" },
			{ "Buy {0} × {1}?", "Buy {0} again?", "{0}" },
			{},
			{ "The layout changed. Save it?", "Save", "Discard" },
			{}, {}, {},
			{ "Sold for {0} coins", "Got {0} crystals", "Got {0} coins", "Got {0} crystals", "Got {0} friendship points", "", "Got {0}" },
			{ "This staff member is busy. Change jobs anyway?", "OK", "Cancel" },
			{ "The chef is tired. Use a potion?", "Use Potion", "Cancel" },
			{ "Raise the staff limit from {0} to {1} for {2} crystals?", "Expand", "Cancel" },
			{ "Raise furniture storage from {0} to {1} for {2} crystals?", "Expand", "Cancel" },
			{ "Raise item storage from {0} to {1} for {2} crystals?", "Expand", "Cancel" },
			{ "Staff is full ({0}). Raise to {1} for {2} crystals?", "Expand", "Cancel" },
			{ "Raise family storage from {0} to {1} for {2} family crystals?", "Expand", "Cancel" },
			{ "Item storage is full ({0}). Raise to {1} for {2} crystals?", "Expand", "Cancel" },
			{ "The server isn't ready, try again later" },
			{ "This language isn't available in this version", "OK" },
			{}, {},
			{ "Selected: {0}", "OK", "Auto Pick" },
			{ "Not enough crystals. Top up?", "Top Up", "Cancel" },
			{}, {}, {},
			{ "Finish the research now for {0} crystals?", "OK", "Cancel" },
			{ "Spend {0} crystals on flowers (+{1} popularity) for {2}?", "Send", "Cancel" },
			{},
			{ "Send {0} today's free flower?", "Send", "Cancel" },
			{ "Finish the exploration now for {0} crystals?", "OK", "Cancel" },
			{ "A new exploration area is open. Go take a look!", "OK" },
			{ "Give {0}?", "Give", "Cancel" },
			{},
			{ "You got these items", "OK" },
			{}, {},
			{ "You need {0} shards to hire {1}. {2}", "OK", "Cancel" },
			{}, {},
			{ "Log out?" },
			{ "This staff member is researching. Change jobs anyway?", "OK", "Cancel" },
			{},
			{ "You've been logged out. Please log in again", "OK" },
			{ "This uses one rename card. Continue?", "OK", "Cancel" },
			{ "Use a rename card to change your name?", "OK", "Cancel" },
			{},
			{ "You need a rename card", "OK" },
			{}, {},
			{ "The kitchen is fully staffed" },
			{ "Too many staff at work" },
			{ "Take a photo of {0}?", "Shoot", "Cancel" },
			{ "Not enough materials. Buy some at the market?", "Go", "Cancel" },
			{ "This dish is still locked", "OK" },
			{ "You haven't learned this dish yet. Visit the lab?", "Go", "Cancel" },
			{ "Account {1} is suspended\nReason: {0}", "OK", "Cancel" },
			{}, {},
			{ "Unlock {1}'s favor reward for {0} coins?", "Unlock", "Cancel" },
			{ "Unlock {1}'s favor reward for {0} crystals?" },
			{ "Unlock {1}'s favor reward for {0} crystals?" },
			{ "You need to return to your café first. Go back?", "Go Back", "Cancel" },
			{},
			{ "The vending machine is done. Collect the income?", "Collect", "Cancel" },
			{ "Your version is {0}; the latest is {1}. Please update to log in", "Update", "Cancel" },
			{},
			{ "Delete this wish?", "Delete", "Cancel" },
			{ "Grant your friend's wish for {0} crystals: {1}" },
			{},
			{ "Too many staff are resting", "OK" },
			{ "A new version is available. Please update to play", "Update" },
			{ "Fill it now for {0} crystals?", "OK", "Cancel" },
			{}, {},
			{ "Finish the delivery now for {0} crystals?", "OK", "Cancel" },
			{ "Unlock this stall for {0} crystals?", "Unlock", "Cancel" },
			{},
			{ "Spend {0} crystals to raise market storage from {1} to {2}?", "Expand", "Cancel" },
			{ "Discard this item?", "Discard", "Cancel" },
			{ "Refresh the market for {0} crystals?", "Refresh", "Cancel" },
			{ "A new version is available. Update now?", "Update", "Later" },
			{}, {}, {}, {},
			{ "Buy {1} for {0}?", "Buy", "Cancel" },
			{ "Buy {1} for {0} coins?", "Buy", "Cancel" },
			{},
			{ "Remove this friend?", "Remove", "Cancel" },
			{ "Unlocks with the achievement \"{0}\"", "OK" },
			{ "Unlocks from an event", "OK" },
			{ "Unlocks through exploring", "OK" },
			{ "You have no shelf", "OK", "Cancel" },
			{ "Skip the story?", "Skip", "Cancel" },
			{},
			{ "Enjoying the game? Please rate it!", "Rate", "Later", "Your rating keeps us going" },
			{}, {},
			{ "Block this player?", "Block", "Cancel" },
			{ "Report this player?", "Report", "Cancel", "Enter the reason" },
			{},
			{ "Unblock this player?", "Unblock", "Cancel" },
			{ "Account {0} is linked to another save. Switch to it?", "Switch", "Cancel" },
			{},
			{ "Chat opens at café level 10", "OK" },
			{ "Unlock a parking slot for {0} crystals first? Or just buy the vehicle.", "Unlock", "Just Buy" },
			{ "Unlock a parking slot for {0} crystals?", "Unlock", "Cancel" },
			{ "Make up a check-in for {0} crystals?", "Check In", "Cancel" },
			{ "A new version is out. Update now?", "Update", "Later" },
			{},
			{ "Refresh the stock with crystals?", "Refresh", "Cancel" },
			{ "Flowers can be sent from café level {0}", "OK" },
			{},
			{ "Buy for {0}?", "Buy", "Cancel" },
			{ "Help your friend for {0} crystals?", "Help", "Cancel" },
			{},
			{ "Harvest {2}'s {0}-star {1} flower?", "Harvest", "Cancel" },
			{ "Choose {0}?", "OK", "Cancel" },
			{}, {},
			{ "Follow {0}?", "Follow", "Cancel", "Followed players appear in your friend list" },
			{ "Sign up for the food contest?", "Sign Up", "Cancel", "Points come from your café's results during the contest" },
			{ "Renaming the family costs {0} crystals. Continue?", "OK", "Cancel" },
			{ "Finish the upgrade now for {0} crystals?", "Finish", "Cancel" },
			{ "Restock {0} ingredients?", "OK", "Cancel" },
			{ "Not enough ingredients. Buy some at the market?", "Go", "Cancel" },
			{},
			{ "Unlock this truck for {0} crystals?", "Unlock", "Cancel" },
			{},
			{ "Reward already claimed", "OK" },
			{ "The event is over", "OK" },
			{ "Auto-water up to {0} times. Deposit?", "OK", "Cancel" },
			{ "Mainland China", "Taiwan", "International" },
			{ "Switch from the {0} server to the {1} server?", "Switch", "Cancel" },
			{},
			{ "Open Many", "Open {0} × {1}" },
			{ "Deleting the account erases all data for good. Delete it?", "Delete", "Cancel", "Type DELETE to confirm" },
			{ "Deposit Fertilizer", "You can deposit up to {0} fertilizer" },
			{},
			{ "{0}?", "OK", "Cancel" },
			{ "Distribute these items?", "Distribute", "Cancel" },
			{ "Research this family dish?", "Research", "Cancel" },
			{ "{0}\nIncludes:\n{1}", "OK" },
			{}, {},
			{ "Unlock this theme slot for {0} crystals?", "Unlock", "Cancel" },
			{ "The theme's size differs from your café, so some furniture may not fit. Load it?", "Load", "Cancel" },
			{ "Use the collected blessing?", "Use", "Cancel" },
			{ "Draw {1} time(s) for {0} crystals?", "Draw", "Cancel" },
			{ "Refresh delivery orders for {0} crystals?", "Refresh", "Cancel" }
	};

	/**
	 * Row 5 begins with "Version " with a trailing space, and its indexes 2 and 3 are the same;
	 * row 9 holds two connecting texts that differ only in the final dot. The 6-16 length rule in
	 * rows 2 and 3 is literal text.
	 */
	public static String[][] cover = {
			{ "", "Link Account", "Real Name", "Link Account & ID", "Link", "OK" },
			{ "Enter account", "Enter password", "Log In", "", "", "Logging in...", "Connecting to server...", "Cancel", "Remember me", "Auto login", "Confirm" },
			{ "Account", "Password", "Code", "6-16 letters or digits", "6-16 letters or digits", "Enter code", "Terms of Service", "Register", "Name", "ID number" },
			{ "Account must be 6-16 letters or digits", "Password must be 6-16 letters or digits", "The name contains words that aren't allowed", "The name is too long", "Passwords don't match" },
			{ "Account: {0}\nDescribe the problem:" },
			{ "Version ", "Getting ready...", "Tap to start", "Tap to start", "Copying resources", "Checking resources", "Downloading resources", "OK", "New resources available ({0})", "Unpacking resources", "Please don't close the game" },
			{ "Download failed. Retry?", "Retry" },
			{ "Connection failed. Retry?", "Retry" },
			{ "This update is required to play.", "Update", "Later", "Quit", "The game restarts after the update." },
			{ "Connecting to server...", "Connecting to server.." },
			{ "Accept", "Decline" },
			{ "Change Password", "Old password", "OK" }
	};

	/** The cover texts used from 2018-09-30 on. */
	public static String[][] cover2 = {
			{ "", "Link Account", "Real Name", "Link Account & ID", "Link", "OK" },
			{ "Enter account", "Enter password", "Log In", "", "", "Logging in...", "Connecting to server...", "Cancel", "Remember me", "Auto login", "Confirm" },
			{ "Account", "Password", "Code", "6-16 letters or digits", "6-16 letters or digits", "Enter code", "Terms of Service", "Register", "Name", "ID number" },
			{ "Account must be 6-16 letters or digits", "Password must be 6-16 letters or digits", "The name contains words that aren't allowed", "The name is too long", "Passwords don't match" },
			{ "Account: {0}\nDescribe the problem:" },
			{ "Version ", "Getting ready...", "Tap to start", "Tap to start", "Copying resources", "Checking resources", "Downloading resources", "OK", "New resources available ({0})", "Unpacking resources", "Please don't close the game" },
			{ "Download failed. Retry?", "Retry" },
			{ "Connection failed. Retry?", "Retry" },
			{ "This update is required to play.", "Update", "Later", "Quit", "The game restarts after the update." },
			{ "Connecting to server...", "Connecting to server.." },
			{ "Accept", "Decline" },
			{ "Change Password", "Old password", "OK" }
	};

	/**
	 * Rows are groups of messages picked by position; row 3 repeats "Failed" at 0, 1 and 5 to 9,
	 * and row 0 index 7 takes a wait time as {0}.
	 */
	public static String[][] errorCode = {
			{ "Something went wrong, please try again", "Not enough coins", "Not enough crystals", "Not enough items", "That has words that aren't allowed", "The order is no longer valid", "This account is suspended", "Try again in {0}", "Level too low", "Text too long", "Storage is full", "Player not found", "Purchase failed", "", "Server under maintenance", "Already claimed", "Requirements not met" },
			{ "Wrong password", "", "Account doesn't exist", "", "Pick a reason and write at least 10 characters", "Purchase failed" },
			{ "The account already exists", "Registration is closed for now", "Invalid account name", "Invalid password", "", "Too many accounts on this device" },
			{ "Failed", "Failed", "That player doesn't exist", "Their data changed, refresh and try again", "No tries left", "Failed", "Failed", "Failed", "Failed", "Failed" },
			{ "Guest accounts can't do this", "Your account is already linked", "Couldn't read the device ID", "Account {0} linked", "Not available on this channel", "This account is already linked" },
			{ "", "", "", "Your version is too old, please update", "Sold out" },
			{ "Wrong verification code", "That phone number is already linked" }
	};

	/**
	 * Rows 16 to 19 each give six rank titles in the same rank order. Row 29 and row 30 run in
	 * step, nine facility names against nine one-line purposes. Row 37 index 18 shows {1} before
	 * {0}: the count first, then the percentage.
	 */
	public static String[][] family = {
			{ "Search", "Create Family", "Search", "Family", "Family Settings", "Café level", "VIP level", "Requirements", "Edit", "Create at café Lv.{0}", "Level too low", "Facilities", "Contribution", "Unlocks at family Lv.{0}", "It's not time yet", "Claim", "My family", "Approval", "Save", "That name is taken", "Family created", "You're already in a family" },
			{ "", "Full", "Visit", "Apply", "Pending" },
			{ "Enter a family name", "Tap to enter a name", "Upload failed", "Create", "Upload Icon" },
			{ "Info", "Manage" },
			{ "Members", "Family Members", "Contribution", "Role", "Last login" },
			{ "Leader", "Deputy", "Elite", "Member" },
			{ "Total", "Week", "Appoint", "Leave", "Disband", "Remove {0} from the family?", "Make {0} a deputy?", "Remove {0} as deputy?" },
			{ "", "Deputy", "", "", "Remove", "Dismiss", "No deputy post is free" },
			{ "Wishing Well", "Current level", "", "Wish", "Donate", "Donations", "Donated", "No donations left today", "The family is at max level", "Enter a donation notice", "Coins", "Crystals", "No donations left today" },
			{ "Make a wish at the well for rewards", "No notice", "Cooldown {0}" },
			{ "", "I'll do it" },
			{ "Family Shop", "Refresh {0}", "", "Refresh", "Not enough contribution" },
			{ "Ingredient Workshop", "Send staff to gather ingredients", "", "Gathering", "", "Gather" },
			{ "Request sent", "Request failed", "", "Request cancelled", "The family is full" },
			{ "Leave the family?", "You left the family", "Saved", "Disband the family?", "Family disbanded", "This can't be undone. Disband?" },
			{ "Family Titles", "Custom", "OK", "Titles", "Preview", "Enter a title", "Titles can't be empty", "A title is too long" },
			{ "Leader", "Deputy", "Elder", "Elite", "Member", "Newcomer" },
			{ "Owner", "Deputy", "Chef", "Head Waiter", "Clerk", "Trainee" },
			{ "Captain", "Vice Capt.", "Advisor", "Knight", "Member", "Squire" },
			{ "President", "Vice Pres.", "Officer", "Senior", "Member", "Junior" },
			{},
			{ "Done", "Already checked in today", "Family not found", "Not a family member", "You don't have permission", "Requirements not met" },
			{},
			{ "The facility is in use", "Choose staff" },
			{ "Potion Workshop", "Send staff to brew potions", "", "Brewing", "", "Brew" },
			{ "Library", "Send staff to write EXP books", "", "Writing", "", "Write" },
			{ "Family Training", "Send staff to train", "", "Training", "", "Train" },
			{ "Built", "Not enough family funds", "Family level too low", "Upgraded", "The facility is at max level", "You don't have permission", "The facility is upgrading" },
			{ "Family Hall", "Wishing Well", "Staff Dorm", "", "Family Shop", "Ingredients", "Potions", "Lottery", "Library", "Kitchen", "Storage", "Donations" },
			{ "Wishing Well", "Ingredient Workshop", "Potion Workshop", "Library", "Staff Dorm", "Family Shop", "Family Storage", "Family Kitchen", "Family Shop" },
			{ "Wish for random rewards", "Daily ingredients for members", "Brews staff potions", "Makes EXP books", "Raises the staff limit", "Sells family items", "Raises storage capacity", "Researches family recipes", "Sells family items" },
			{ "Upgrade", "Family level too low", "Spend {0} family funds to upgrade {1}?", "Max Level" },
			{ "Lottery No.{0}", "Entrants", "Enter", "Waiting", "Buy", "Draw in", "Winner", "Entered", "Drawn", "Entered", "Lottery No.{0} starts soon", "No records", "Family Lottery", "No.{0}: {1} won", "Round", "Winner", "Already entered" },
			{ "Family Notice" },
			{ "Checked in", "Already checked in today" },
			{ "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Joined", "Family Check-in", "Checked in today", "{1}/{0}", "{0}'s check-ins", "Hand over", "Hand the family over to {0}?" },
			{ "Family Menu", "Choose Recipe", "Family recipes", "One recipe per group", "Kitchen level too low", "", "Research", "Only the leader or a vice can do this", "Research family recipes in the kitchen", "", "Members research family recipes together; once done, everyone can use them." },
			{ "", "Records", "Distribute", "Donate", "Family Storage", "Amount", "Donate", "Members donate to the storage; leaders hand the items out.", "Delete", "Distribute Items", "Distributed items are sent to members by mail.", "Choose Items", "Send", "Distributed", "Not enough in stock", "Items", "Members", "{0} selected", "Too few members chosen: at least {1}, and {0}% of the family", "Added", "The storage is full", "Donated" },
			{ "Storage", "Records" },
			{ "Check-in", "Shared", "Donated", "Sent", "Reward" }
	};

	/**
	 * Rows 3 to 6 give five tiers of one truck kind each, from Basic to Dream, so a kind and a
	 * tier pick a name together.
	 */
	public static String[][] foodTruck = {
			{ "About Food Trucks", "Out selling", "Food Truck", "Go Sell", "Unlock", "Locked", "My Food Trucks", "", "OK", "Depart", "Get Ready", "Menu", "Amount", "Upgrade", "Truck Upgrade", "Effect", "Upgrade", "", "", "Upgrading {0}", "Selling at {0}", "Upgrading", "Clear" },
			{ "Choose two staff", "1. Load dishes onto the truck", "2. The truck sells them", "3. Collect the income on return", "Not enough materials", "Upgrade finished", "Parking place unlocked", "Truck not found", "The truck is busy", "Almost back, no need to hurry", "The truck is out selling", "", "The truck is off selling", "", "Upgrade time", "Load some dishes first", "", "", "The truck is at max level", "Not enough dishes", "The truck is being upgraded" },
			{ "Settings", "Records" },
			{ "Basic Ice Cream Truck", "Improved Ice Cream Truck", "Fine Ice Cream Truck", "Deluxe Ice Cream Truck", "Dream Ice Cream Truck" },
			{ "Basic Coffee Truck", "Improved Coffee Truck", "Fine Coffee Truck", "Deluxe Coffee Truck", "Dream Coffee Truck" },
			{ "Basic BBQ Truck", "Improved BBQ Truck", "Fine BBQ Truck", "Deluxe BBQ Truck", "Dream BBQ Truck" },
			{ "Basic Dessert Truck", "Improved Dessert Truck", "Fine Dessert Truck", "Deluxe Dessert Truck", "Dream Dessert Truck" }
	};

	/**
	 * Row 0 is one long row of messages found by position, with empty strings holding unused
	 * slots. Rows 1 to 8 are empty, so the second "Not enough crystals" sits at info[9][1].
	 */
	public static String[][] info = {
			{ "Not enough coins", "Not enough crystals", "Not enough friendship", "", "", "Combining failed", "Purchase complete", "Purchase failed", "Expanded", "Expansion failed", "Not unlocked yet", "Theme unlocked", "", "Combined", "VIP reward claimed", "Couldn't claim the VIP reward", "Hired", "Hiring failed", "", "Couldn't load the list", "", "{0} is ready!", "{0} research done!", "", "", "Expanded", "Payment not completed", "", "Not enough items", "This staff member can't wear that", "Outfit changed", "{0}'s stamina: {1}/{2}", "Staff limit reached", "Café level too low for this dish", "There's no chef in the kitchen", "Combine pot level too low", "Couldn't save", "", "", "Dishes can't go here", "Failed", "Stamina is full, no potion needed", "", "Selection limit reached", "Loading the avatar, please wait", "Job changed", "", "", "", "Locked", "This area isn't open yet", "", "Placement limit reached", "Café level too low", "Up to {0} characters", "Choose a place to explore", "Choose staff to explore", "Unlocks at explore Lv.{0}", "", "Already exploring", "Finished now for {0} crystals", "No flowers left to send today", "Deleted", "Enter your feedback", "Sent", "Mail not found", "Claimed", "Accepted", "Declined", "Request sent", "", "You can't do that to yourself", "Followed", "", "Already visiting this player", "No borrows left today", "", "", "{0} joined the café!", "Sent {0} flowers", "Failed", "This staff member has no outfit on", "This staff member has no accessory on", "Unlocked {0}", "Not enough potions", "{0} gained {1} exp", "", "Not enough shards", "Not enough shards", "Training failed", "Lucky cat used", "Mission not completed", "Exploration done: {0}", "Too long", "Unfollowed", "", "Invalid code", "Code already used", "Couldn't send the staff", "", "Refresh failed", "Staff capacity is maxed out", "Storage capacity is maxed out", "Item capacity is maxed out", "Achievement: {0}", "", "", "Place a cooker first", "You can't visit yourself", "Not enough favor", "Café level too low", "Follow limit reached", "Choose a staff member", "Logged in", "", "That staff member is already borrowed", "Language changed", "Searching too often, wait a moment", "Name your café", "", "The chef's stamina cap is too low for this dish", "Story begins", "New mail", "", "{0} already got a gift", "Includes a voice message", "Private chat opens at café level {0}", "Request sent", "", "", "Done", "The work isn't done yet", "", "Already friends", "Wrong gender for this", "All slots are unlocked", "The vehicle is out delivering", "Password changed", "Couldn't change the password", "Dislikes down by 100", "You need {0}", "Locked", "Unlocked", "They aren't accepting messages", "You've been blocked", "Too soon, try again later", "Theme saved", "", "", "", "Used" },
			{}, {}, {}, {}, {}, {}, {}, {},
			{ "", "Not enough crystals" }
	};

	/**
	 * Row 8 uses the same date layout as mail row 2, {1}/{2}/{0} {3}. Row 13 lists ten VIP perks,
	 * and indexes 4 to 9 take an amount at {0}. Row 14 has 28 setting labels, with blanks keeping
	 * their positions.
	 */
	public static String[][] infos = {
			{},
			{ "", "Bio" },
			{ "Visitors", "Following", "Fans", "", "", "", "Private", "", "", "Change Group" },
			{}, {},
			{ "", "VIP{0} Gift" },
			{}, {},
			{ "{1}/{2}/{0} {3}" },
			{ "Delete", "Message", "Nothing written yet", "Block", "Report", "Reply" },
			{ "Avatar", "Use", "Edit", "Delete", "Random" },
			{},
			{ "Player Info", "Visit" },
			{ "All VIP{0} perks", "VIP{0} exclusive pack", "Double daily check-in rewards", "Exclusive avatar frame", "Popularity +{0}", "Friend limit +{0}", "Daily work +{0}", "Daily borrows +{0}", "Free flowers daily +{0}", "Party coins +{0}" },
			{ "Music", "Sound", "Quality", "Server", "Language", "Support", "Account", "", "Smoothing", "Settings", "", "", "", "Feedback", "", "", "Weather", "HD", "", "Privacy", "", "", "Version", "", "", "Keep ratio", "Real Name", "Delete Account" },
			{},
			{ "Set Nickname", "Nickname", "Tap to enter a name", "OK", "Enter a nickname" },
			{ "Join", "Pending", "Full", "Joined", "You've already joined" },
			{ "Café Name", "Tap to enter a name", "OK", "Enter a café name", "Enter a phone number", "Invalid phone number", "Enter the code", "Phone linked", "Verification failed", "Phone", "Code", "Send", "Couldn't send the code", "Linked", "Linked", "Phone unlinked", "That number is already linked", "Phone changed" },
			{},
			{ "Join Group", "Set Name", "Link Phone", "Password", "", "Link a phone first", "Change Phone", "Unlink Phone" },
			{ "Account:", "Security", "Link Facebook", "Link Account", "Link Google", "Phone:", "WeChat", "Linked", "WeChat linked", "Link" },
			{},
			{ "Figures" }
	};

	/**
	 * Row 9 follows its seven income sources with unit letters, each paired with its value written
	 * as text: "K" with "1000", "M" with "1000000". In rows 12 and 13, {0} is the minutes and {1}
	 * the extra customers, though the customers are shown first.
	 */
	public static String[][] manager = {
			{ "Manager Look", "OK" },
			{ "Name", "Gender", "Look" },
			{ "Hair", "Color", "Face", "Outfit" },
			{ "Short", "Shaggy", "Spiky", "Side Part", "Curly", "Slicked", "Long", "Twin Tails", "Ponytail", "Bob", "Wavy", "Bun" },
			{ "Black", "Brown", "Blonde", "Red", "Blue", "Pink" },
			{ "Cheerful", "Cool", "Gentle", "Playful", "Sweet", "Calm", "Lively", "Shy" },
			{ "Casual", "Suit", "Chef", "Dress", "Maid", "Uniform" },
			{ "Business Stats" },
			{ "Income", "Expenses" },
			{ "Dishes", "Delivery", "Vending", "Market", "Tips", "Events", "Other", "K", "1000", "M", "1000000" },
			{ "Advertising", "Campaign" },
			{ "", "Running", "Not enough crystals", "Running", "Start", "Start", "A campaign is already running" },
			{ "Flyers: +{1} customers for {0} min", "Radio ad: +{1} customers for {0} min", "TV ad: +{1} customers for {0} min", "Online ad: +{1} customers for {0} min", "Ad: +{1} customers for {0} min", "Ad: +{1} customers for {0} min", "Ad: +{1} customers for {0} min", "Ad: +{1} customers for {0} min" },
			{ "Small campaign: +{1} customers for {0} min", "Medium campaign: +{1} customers for {0} min", "Large campaign: +{1} customers for {0} min" }
	};

	/**
	 * Row 2's first entry is the same date layout that infos row 8 uses; row 3 holds two "Delete"
	 * entries, at 1 and 4.
	 */
	public static String[][] mail = {
			{ "", "Claim All", "", "Accept All" },
			{ "Messages", "System", "Friends" },
			{ "{1}/{2}/{0} {3}", "Expires in {0}", "Expired" },
			{ "Claim", "Delete", "Accept", "Decline", "Delete", "Collect", "Gift Back", "Visit", "Ignore", "View" },
			{ "Send your friend a gift back", "Help make a friend's wish come true", "This mail has expired", "You already sent a gift back" },
			{ "Family Mail" }
	};

	/**
	 * Row 1 includes the fragment "'s " at index 11, and row 2 index 3 takes a day number at {0}.
	 */
	public static String[][] marry = {
			{ "Marriage" },
			{ "Share", "Day {1} of marriage", "Marriage", "OK", "Choose", "Cancel", "Vow:", "Public vow", "Accept", "Decline", "Public", "'s ", "Darling", "", "Enter a pet name", "Bless", "Collect Blessings" },
			{ "You aren't married", "", "Blessing sent", "Unlocks on wedding day {0}", "Already blessed today", "They're married or the proposal is void", "You are already married", "Your proposal is still awaiting an answer", "No blessings to collect", "Love points +100" },
			{ "Get divorced?", "OK", "Cancel" }
	};

	/**
	 * Row 0 is empty and row 1 has text only at index 3, so the stat labels are row 3.
	 */
	public static String[][] combine = {
			{},
			{ "", "", "", "Staff" },
			{ "Send" },
			{ "Stars", "Level", "Rarity", "Stamina" }
	};

	/**
	 * Row 3 index 7 is three lines split by \n, taking the apprentice limit, the EXP percent and
	 * the coin percent as {0}, {1} and {2}.
	 */
	public static String[][] master = {
			{ "Mentorship", "My Mentor", "My Apprentices", "No mentor yet", "Collect", "Claim", "Claimed", "Mentor level", "Mentor EXP", "Mentor Packs", "Edit", "Get EXP", "Locked", "Mentor Request", "Send", "", "Ask {0} to be your mentor", "Graduate", "This mentor hasn't written anything", "Leave", "Apprentice" },
			{ "Mentor Tasks", "Apprentices", "Graduated" },
			{ "Basic Pack", "Fine Pack", "Deluxe Pack", "Free Pack", "Claim", "Buy", "Mentor gets", "Apprentice gets" },
			{ "As a mentor you can take apprentices and earn rewards as they level up.", "No apprentices yet", "Recruit", "Apprentice EXP bonus", "Apprentice coin bonus", "Mentor Pack", "Mentors take apprentices; both get rewards as the apprentice grows, who can graduate at a set level.", "Up to {0} apprentices\nApprentice EXP +{1}%\nApprentice coins +{2}%", "Mentor level {0}", "Mentor level too low", "Write something...", "Mentor", "Request sent", "End the mentorship with {0}?", "OK", "Cancel", "Mentors gain extra EXP when apprentices finish tasks.", "Mentors get great rewards when apprentices graduate.", "End the mentorship?", "Find a mentor and grow together!", "That player is your apprentice", "Your message is too long", "You already have a mentor", "Done", "You have no room for apprentices", "You already sent a request", "That player already has a mentor", "That player's level is too low to take apprentices", "You can't be your own mentor", "You can't have a mentor now" },
			{ "Mentor", "Find Mentor", "Rewards" }
	};

	/**
	 * Row 0 writes several rules into the text itself: harvest after seven days, auto-water at
	 * VIP7, auto-fertilize at VIP8. None are passed in, so they do not follow any number in code.
	 */
	public static String[][] social = {
			{ "Staff Flower", "Harvest", "Fertilize", "Choose Seed", "Seeds", "Watering log", "Fertilizer log", "Tap to view", "Common", "Fine", "Rare", "Epic", "Legendary", "Friends' watering and fertilizer help the flower grow. Harvest after seven days.", "Watered", "Fertilized", "Fertilizer list", "Watering list", "Auto-water", "{0} left", "Claim", "Auto-water unlocks at VIP7", "No fertilizer to claim", "Auto-fertilize unlocks at VIP8", "Auto-fertilize", "{0} left", "Deposit", "Done" },
			{ "Already watered today", "Not enough fertilizer", "Not enough seeds", "A flower is already planted", "The flower isn't ready yet", "Already harvested", "Already fertilized today", "The flower is at its limit", "You can't water your own flower" },
			{ "Watch & Harvest" }
	};

	/**
	 * Row 2 index 3 joins four parts with '|' in one string; indexes 5 and 6 of that row are both
	 * "Lv.{0}". Row 7 index 1 begins with #444444.
	 */
	public static String[][] contract = {
			{ "Contract" },
			{ "Rewards", "Tasks" },
			{ "Season {0}", "Buy", "Claim All", "Contract|Tasks raise the contract level|Higher levels give better rewards|Finish daily tasks to raise your contract level and claim great rewards.", "{0} - {1}", "Lv.{0}", "Lv.{0}", "Bought" },
			{ "Weekly", "Points", "Daily", "Go", "Done" },
			{},
			{ "Level Up", "Basic", "Premium", "Deluxe", "Buy" },
			{ "Cancel", "Buy", "The contract level isn't maxed yet" },
			{ "+{0} activity points", "#444444The contract has expired" },
			{ "Get instantly" }
	};

	/**
	 * Row 5 lists Speed, Cooking and Charm twice. Row 16 gives fifteen profile labels that each
	 * start with \n, the last being two line breaks alone. Rows 20 to 24 are empty, so the
	 * weekdays are row 25.
	 */
	public static String[][] staff = {
			{ "", "This staff member can't change jobs now", "Current" },
			{},
			{ "Sell", "Wear" },
			{},
			{ "Staff Training", "Train" },
			{ "Speed", "Cooking", "Charm", "Speed", "Cooking", "Charm" },
			{}, {}, {},
			{ "Gifts", "Give a Gift" },
			{},
			{ "Staff member not found", "The staff member is working" },
			{ "Staff member not found", "Stamina is already full" },
			{ "Got {0}" },
			{ "Favor Rewards", "Unlock", "Unlocked", "Favor Rewards" },
			{},
			{ "\nNickname:", "\nVoice:", "\nGender:", "\nAge:", "\nBirthday:", "\nSign:", "\nHeight:", "\nWeight:", "\nMeasurements:", "\nBlood type:", "\nPersonality:", "\nSchool:", "\nHobbies:", "\nFavorite food:", "\n\n" },
			{},
			{ "Change Skill", "", "Skill effect", "Stop" },
			{ "Any job", "Chef", "Waiter", "Courier" },
			{}, {}, {}, {}, {},
			{ "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" }
	};

	/**
	 * The first text is at row 20, after twenty empty rows. Row 23 writes the 9x9 size out as
	 * text, and row 30 holds two discount labels.
	 */
	public static String[][] shop = {
			{}, {}, {}, {}, {}, {}, {}, {}, {}, {},
			{}, {}, {}, {}, {}, {}, {}, {}, {}, {},
			{ "Buy", "Sell", "Use", "Sell", "Select", "In use", "Wear", "Renew" },
			{ "Expand" },
			{},
			{ "", "", "The café must be expanded to 9x9", "Fully expanded" },
			{ "", "Visit" },
			{ "Buy", "Refresh", "The stock changes from time to time", "A mystery merchant has arrived!", "Mystery Merchant", "Magic Shop" },
			{ "Buy", "Staff Status", "Rest", "Change Job", "Potions" },
			{ "Buy", "days", "Long-term" },
			{ "Buy", "Preview", "Set List", "Draw 1", "Draw 10" },
			{ "Upgrade", "Max" },
			{ "10% Off", "20% Off" }
	};

	/**
	 * Row 16 names five tabs, and rows 17 to 20 repeat the first four as one-entry rows. Row 27
	 * index 10 places {1}, the crystals, before {0}, the number of orders.
	 */
	public static String[][] storage = {
			{}, {}, {}, {}, {}, {}, {}, {}, {}, {},
			{ "Load", "", "Sell", "Use", "Exchange", "Claim" },
			{ "({0} more needed)" },
			{}, {}, {},
			{ "Combine", "Add items to combine", "Combine", "Add", "Empty", "Combining failed" },
			{ "Potions", "EXP Books", "Cards", "Seeds", "Other" },
			{ "Potions" },
			{ "EXP Books" },
			{ "Cards" },
			{ "Seed" },
			{ "Shards", "Pots" },
			{ "Save Theme", "Load Theme", "Save", "Load", "", "VIP{0} only", "", "Untitled", "Enter a theme name" },
			{ "", "Choose a slot", "Choose a theme", "This slot is empty", "Not enough crystals to unlock" },
			{ "Orders", "Supply" },
			{ "Main", "Snack", "Soup", "Dessert", "Drink", "Special", "Family", "Ingredients" },
			{ "Post", "Post an Order", "Item", "Amount", "Bonus", "Orders:", "Post", "Supplies:", "Refresh", "Retrieve", "Fill", "Waiting", "Item", "Amount", "Reward", "Status", "Action", "Empty slot", "Collect", "Enable", "Percent" },
			{ "Order limit reached", "Already at maximum", "Order posted", "At most {0} orders listed at once", "", "The order was already filled or taken back", "Couldn't load the theme", "Not enough supply left today", "Not enough goods", "Not enough crystals", "{1} free crystals every {0} orders", "Turn on orders?", "Orders open at café Lv.{0}. Turn them on?", "Orders turned on", "Supply turned on", "Café level too low", "About Orders", "Orders open at café Lv.{0}: post them and friends help collect dishes and ingredients." },
			{ "Raise the order limit from {0} to {1} for {2} crystals?", "OK", "Cancel" },
			{ "Raise the supply limit from {0} to {1} for {2} coins?", "OK", "Cancel" },
			{ "Take the items back?", "OK", "Cancel" },
			{ "Enter the activation code" }
	};

	/**
	 * Row 1 has thirty entries with repeats (Deliver, Fill, Refresh), so only the index tells them
	 * apart; row 2 index 2 starts with #444444 and takes a name and a need.
	 */
	public static String[][] takeout = {
			{ "Help request sent", "Delivery sent", "Choose friends", "Not enough dishes", "The order has expired", "The order is already done", "Choose a vehicle", "Order refreshed", "That friend already helped", "The courier is back", "Choose a courier", "Not enough materials", "The courier is busy", "Bonus" },
			{ "Orders", "Deliver", "Deliver", "Ready", "Preparing", "Delivering", "Asked", "Done", "Reward", "Delivery", "Dish", "Ingredient", "Ask Help", "Fill", "Expired", "Delivering", "", "", "Friend helping", "Fill", "Refresh", "Collect", "Speed Up", "Claimed", "Fill", "Refresh", "Slot unlocked", "Slot {0}", "Park", "Deliver" },
			{ "Help Requests", "Requests", "#444444{0} needs {1}", "Help", "Delete", "Helps left today:", "No helps left today", "Ignore All" }
	};

	/**
	 * Row 3 takes an owner name at {0} in its title, and row 5 index 1 is an empty slot.
	 */
	public static String[][] market = {
			{ "Market", "On sale", "My Stall", "Market Storage", "Listed dishes go onto a counter", "Used for dish research in the kitchen", "Bought by {0}" },
			{ "Bought", "Already sold", "Choose an item", "The stall is full", "Listed", "", "Moved to market storage", "Listing removed", "Price too low", "Price too high", "Not enough", "Stall locked", "", "Place a counter first", "Put on the counter", "Discarded", "Market storage is full, tidy it first", "That listing was removed", "Refreshing market", "Not enough stock", "No goods" },
			{ "Discard", "List", "Choose Item", "Set Price", "List", "Empty", "Empty", "List", "Unlock", "Unlocks at Lv.{0}", "Remove", "Research", "Visit", "Collect" },
			{ "{0}'s Market", "Set Password", "Enter Password", "Wrong password" },
			{ "My Stall", "Storage" },
			{ "Collect All", "", "Sell Dishes", "Store All", "Display All", "All goods are on display", "All goods are stored", "Some goods couldn't be displayed", "Not enough room to store everything" }
	};

	/**
	 * Makes this language current. source is the user source (channel); the texts are the same for every channel.
	 */
	public static void init(int source) {
		// Setting TYPE also changes the currency shown in Statics: getCurrencyType then returns 2,
		// so getExchangedPrice(6) gives round(6 × 0.15 × 100) / 100 = 0.9, and
		// getExchangedPrice(6, 3) gives round(0.9 × 3 × 100) / 100 = 2.7.
		Lan.TYPE = 2;
		// Each line from here on points a Lan field at the array or string of the same name,
		// without copying it; a table left out here keeps whatever Lan held before.
		Lan.serverGM = serverGM;
		Lan.both = both;
		Lan.privacy = privacy;
		Lan.agreement = agreement;
		Lan.tucao = tucao;
		Lan.serverMails = serverMails;
		Lan.activityImgSuffix = activityImgSuffix;
		Lan.person = person;
		Lan.menuTypeName = menuTypeName;
		Lan.payment = payment;
		Lan.levelup = levelup;
		Lan.roll = roll;
		Lan.exit = exit;
		Lan.wheel = wheel;
		Lan.shot = shot;
		Lan.language = language;
		Lan.achieve = achieve;
		Lan.topup = topup;
		Lan.itemDesc = itemDesc;
		Lan.itemName = itemName;
		Lan.rank = rank;
		Lan.collectScore = collectScore;
		Lan.mission = mission;
		Lan.offline = offline;
		Lan.fengNa = fengNa;
		Lan.tips = tips;
		Lan.cafeContest = cafeContest;
		Lan.dressup = dressup;
		Lan.connecting = connecting;
		Lan.contest = contest;
		Lan.reward = reward;
		Lan.packages = packages;
		Lan.borrow = borrow;
		Lan.loginReward = loginReward;
		Lan.explore = explore;
		Lan.turnip = turnip;
		Lan.assistant = assistant;
		Lan.nameList = nameList;
		Lan.sendGift = sendGift;
		Lan.profile = profile;
		Lan.wish = wish;
		Lan.dish = dish;
		Lan.monthcard = monthcard;
		Lan.bindAccount = bindAccount;
		Lan.activity = activity;
		Lan.chat = chat;
		Lan.friends = friends;
		Lan.common = common;
		Lan.cover = cover;
		Lan.errorCode = errorCode;
		Lan.family = family;
		Lan.foodTruck = foodTruck;
		Lan.info = info;
		Lan.infos = infos;
		Lan.manager = manager;
		Lan.mail = mail;
		Lan.marry = marry;
		Lan.combine = combine;
		Lan.master = master;
		Lan.social = social;
		Lan.contract = contract;
		Lan.staff = staff;
		Lan.shop = shop;
		Lan.storage = storage;
		Lan.takeout = takeout;
		Lan.market = market;
	}
}
