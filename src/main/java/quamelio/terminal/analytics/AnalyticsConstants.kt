/*
 * Declares top-level compile-time String constants, grouped by a shared value prefix
 * (select_symbols_, login_, accounts_, portfolio_, simple_new_order_, advanced_new_order_, mw_,
 * order_edit_, position_edit_, news_, symbol_menu_dialog_ and others). Because each is a const
 * val, its value is inlined into every use at compile time: changing a value changes the string
 * that code produces, while renaming a constant does not. The values are not uniform. Most are
 * snake_case, some are camelCase, and a few end in an underscore so that text can be appended to
 * them. Code that matches on these strings must compare the exact value, not the constant name.
 */
package quamelio.terminal.analytics

//mixes
const val refresh = "refresh"
/**
 * filter, item, search and favorite are short top-level names in this package, so any other
 * top-level declaration with the same name in the package clashes with them, and files in other
 * packages reach them only by import.
 */
const val filter = "filter"
const val item = "item"
/**
 * The value ends with an underscore, so concatenating a suffix gives a joined string: live +
 * "feed" yields "live_feed". company, forex, crypto, menu and news follow the same pattern.
 */
const val live = "live_"
const val company = "company_"
const val forex = "forex_"
const val crypto = "crypto_"
const val favorite = "favorite"
const val search = "search"
const val menu = "menu_"
/**
 * news + "live" equals newsLive ("news_live"). In the same way, news + "forex", news + "company"
 * and news + "crypto" equal newsForex, newsCompany and newsCrypro, so one string can come from
 * either form.
 */
const val news = "news_"

/**
 * The value spells "imput" where the name spells Input, and only the value appears in the produced
 * text.
 */
const val numericInputDialogOk = "numeric_imput_dialog_ok"
/**
 * selectSymbolsMenuFilter holds "select_symbols_filter", with no menu segment, so a match on the
 * prefix "select_symbols_menu_" finds only the group-by and reset entries.
 */
const val selectSymbolsMenuGroupBy = "select_symbols_menu_group_by"
const val selectSymbolsMenuFilter = "select_symbols_filter"
const val selectSymbolsFilterType = "select_symbols_filter_type"
const val selectSymbolsMenuReset = "select_symbols_menu_reset"
const val selectSymbolsSave = "select_symbols_save"
const val selectSymbolsCancel = "select_symbols_cancel"
const val selectSymbolsGroup = "select_symbols_group"
const val selectSymbolsGroupCheckbox = "select_symbols_group_checkbox"
/**
 * The value "select_symbols_item" has no click segment; only the long-click variant below names
 * its gesture.
 */
const val selectSymbolsItemClick = "select_symbols_item"
const val selectSymbolsItemLongClick = "select_symbols_item_long_click"
const val selectSymbolsFilterInput = "select_symbols_filter_input"
const val selectSymbolsFilterInversion = "select_symbols_filter_inversions"
const val selectSymbolsFilterInputClear = "select_symbols_filter_input_clear"


/**
 * These values are camelCase and identical to their constant names, so unlike most groups they
 * contain no underscore, and a split on "_" leaves each one whole.
 */
const val settingsPush = "settingsPush"
const val settingsChart = "settingsChart"
const val settingsMisc = "settingsMisc"
const val settingsNews = "settingsNews"
const val settingsSecurity = "settingsSecurity"
const val settingsTrade = "settingsTrade"
const val settingsLevelTwo = "settingsLevelTwo"

/**
 * history_ values sit beside two whose values start with "mw_filter_", although their names begin
 * with filter. Grouping by value prefix therefore puts them with no history entry.
 */
const val historyMenuRange = "history_menu_range"
/**
 * The name speaks of hiding an asset type, and the value carries the segment "to_hide_asset_type".
 */
const val filterMWFilterHideAssetType = "mw_filter_to_hide_asset_type"
/**
 * The name says Journal and EventType, but the value is "mw_filter_by_asset_type", which shares
 * its tail with mwMenuFilterByAssetType ("mw_menu_filter_by_asset_type"). The two are still
 * different strings.
 */
const val filterJournalFilterByEventType = "mw_filter_by_asset_type"
const val historyItem = "history_item"
const val historyTotal = "history_total"
const val historySpinner = "history_spinner"

/**
 * Every value in this login group and the login menu group below begins with "login_".
 */
const val loginSignUp = "login_sign_up"
const val loginOpenNews = "login_open_news"
const val loginLang = "login_lang"
const val loginStorePass = "login_store_pass"
const val loginFindQrCode = "login_find_qr_code"
const val loginQR = "login_qr"
/**
 * The value shortens UsingCreds to "by_creds".
 */
const val loginCabinetUsingCreds = "login_cabinet_by_creds"
const val loginAccounts = "login_accounts"
const val loginOpenAccount = "login_apen_account"

/**
 * Menu entries insert "menu_" after the login prefix, which keeps them distinct from same-named
 * actions such as "login_accounts" versus "login_menu_accounts".
 */
const val loginMenuAccounts = "login_menu_accounts"
const val loginMenuNews = "login_menu_news"
const val loginMenuJournal = "login_menu_journal"
const val loginMenuAbout = "login_menu_about"
const val loginMenuHelp = "login_menu_help"
const val loginLogin = "login_login"

/**
 * Plain account actions, with the no_auth counterparts below adding "no_auth_" after the
 * "accounts_" prefix.
 */
const val accountsAdd = "accounts_add"
const val accountsOpenQR = "accounts_open_qr"
const val accountsTraffic = "accounts_traffic"
const val accountsClearAllPasswords = "accounts_clear_all_passwords"

const val accountsShareCredWithQR = "accounts_share_cred_with_qr"
const val accountsRemoveAll = "accounts_remove_all"

/**
 * Four of these five values mirror a plain accounts value with "no_auth_" inserted, for example
 * "accounts_add" and "accounts_no_auth_add". Open-account has no plain accounts counterpart.
 */
const val accountsNoAuthAdd = "accounts_no_auth_add"
const val accountsNoAuthOpenQR = "accounts_no_auth_open_qr"
const val accountsNoAuthOpenAccount = "accounts_no_auth_open_account"
const val accountsNoAuthClearAllPasswords = "accounts_no_auth_clear_all_passwords"
const val accountsNoAuthRemoveAll = "accounts_no_auth_remove_all"

/**
 * Item-level values insert "item_" after "accounts_". Swipe and its remove action share the
 * "accounts_item_swipe" stem.
 */
const val accountsItemSwipe = "accounts_item_swipe"
const val accountsItemSwipeRemove = "accounts_item_swipe_remove"
const val accountsItemModifyAms = "accounts_item_modify_ams"
const val accountsItemDeleteAms = "accounts_item_delete_ams"
const val accountsItemShareCredentials = "accounts_item_share_credentials"
const val accountsItemClearPassword = "accounts_item_clear_password"

const val accountsMenuCabinetInfo = "accounts_menu_cabinet_info"
const val accountsMenuSettings = "accounts_menu_settings"


/**
 * portfolio_ values follow; the checkbox block below pairs each single item with an "all" variant.
 */
const val portfolioTab = "portfolio_tab"

const val portfolioCheckboxPosition = "portfolio_checkbox_position"
const val portfolioCheckboxBriefPosition = "portfolio_checkbox_brief_position"
const val portfolioCheckboxOrder = "portfolio_checkbox_order"
const val portfolioCheckboxBriefOrder = "portfolio_checkbox_brief_order"
const val portfolioCheckboxAllPosition = "portfolio_checkbox_all_position"
const val portfolioCheckboxAllBriefPosition = "portfolio_checkbox_all_brief_position"
const val portfolioCheckboxAllOrder = "portfolio_checkbox_all_order"
/**
 * Here the value puts brief before all ("portfolio_checkbox_brief_all_order"), while
 * AllBriefPosition uses all before brief, so the two cannot be matched with one pattern.
 */
const val portfolioCheckboxAllBriefOrder = "portfolio_checkbox_brief_all_order"


const val portfolioReversPositionBrief = "portfolio_revers_position_brief"
const val portfolioOrdersAsset = "portfolio_orders_by_asset"

const val portfolioAsset = "portfolio_asset"
/**
 * The value is "portfolio_brief_positions_brief", not "portfolio_position_brief". The close and
 * selected entries extend that value.
 */
const val portfolioPositionBrief = "portfolio_brief_positions_brief"
const val portfolioPositionBriefClose = "portfolio_brief_positions_brief_close"
const val portfolioPositionBriefSelected = "portfolio_brief_positions_brief_selected"

const val portfolioMenuAddFunds = "portfolio_menu_add_funds"
const val portfolioMenuSellAllAssets = "portfolio_menu_sell_all_assets"
const val portfolioMenuShowTotal = "portfolio_menu_show_total"
const val portfolioMenuConfirmAssets = "portfolio_menu_confirm_assets"
/**
 * The value "portfolio_set_all_assters_slide_screen" carries more segments than the name suggests,
 * and only that value is produced.
 */
const val portfolioSlideScreen = "portfolio_set_all_assters_slide_screen"


/**
 * Net-position values put "net" after "positions" ("portfolio_positions_net_list"). The close and
 * selected variants append to that stem.
 */
const val portfolioNetPositionsList = "portfolio_positions_net_list"
const val portfolioNetPositionsListClose = "portfolio_positions_net_list_close"
const val portfolioNetPositionsListSelected = "portfolio_positions_net_list_selected"
const val portfolioClosePositionBrief = "portfolio_close_position_brief"
/**
 * The value drops "brief" and ends in "positions_net".
 */
const val portfolioCloseNetManyPositionsBrief = "portfolio_close_many_positions_net"

const val portfolioLongBriefPosition = "portfolio_long_brief_position"
const val portfolioLongPosition = "portfolio_long_position"
/**
 * The value ends in "positions_brief", which parallels the net form above.
 */
const val portfolioCloseBriefManyPositionsBrief = "portfolio_close_many_positions_brief"


/**
 * Non-net list values share the stem "portfolio_positions_list". The net ones insert "net_" before
 * "list".
 */
const val portfolioPositionsList = "portfolio_positions_list"

const val portfolioPositionsListClose = "portfolio_positions_list_close"
const val portfolioPositionsListSelected = "portfolio_positions_list_selected"

/**
 * Delete entries pair an action with a "_confirm" form, and the many variants exist only as
 * confirm values.
 */
const val portfolioOrderEdit = "portfolio_order_edit"
const val portfolioOrdersList = "portfolio_orders_list"
const val portfolioDeleteOrdersConfirm = "portfolio_delete_orders_confirm"
const val portfolioDeleteOrders = "portfolio_delete_orders"
const val portfolioDeleteBriefOrdersConfirm = "portfolio_delete_brief_orders_confirm"
const val portfolioDeleteBriefOrders = "portfolio_delete_brief_orders"
const val portfolioDeleteBriefManyOrdersConfirm = "portfolio_delete_many_brief_orders_confirm"
const val portfolioDeleteManyOrdersConfirm= "portfolio_delete_many_orders_confirm"

/**
 * "OCO" is uppercase in this value but lowercase in the long-tap value below. A case-sensitive
 * match treats them as different segments.
 */
const val portfolioOrdersListLinkOCO = "portfolio_orders_list_link_OCO"
const val portfolioOrdersListActionSelected = "portfolio_orders_list_selected_action"
const val portfolioOrdersListLongTap = "portfolio_orders_list_long_tap"
const val portfolioOrdersListLinkOCOLongTap = "portfolio_orders_list_link_oco_long_tap"

const val portfolioOrdersBrief = "portfolio_orders_brief"
const val portfolioOrdersBriefLongTap = "portfolio_orders_brief_long_tap"

/**
 * Strategy values mix the singular "strategy" and the plural "strategies" exactly as written.
 */
const val portfolioStrategyBrief = "portfolio_strategy_brief"
const val portfolioStrategyDetails = "portfolio_strategy_details"
const val portfolioStrategyBriefCheckbox = "portfolio_strategy_brief_checkbox"
const val portfolioStrategyBriefLongClick = "portfolio_strategy_brief_longclick"
const val portfolioStrategiesListCheckbox = "portfolio_strategies_list_checkbox"
const val portfolioStrategiesListCheckboxAll = "portfolio_strategies_list_checkbox_all"

/**
 * The constant name is plural, but the value uses the singular "portfolio_strategy_brief_", like
 * the two delete entries that follow.
 */
const val portfolioStrategiesBriefCheckboxAll = "portfolio_strategy_brief_checkbox_all"
const val portfolioStrategiesBriefDelete = "portfolio_strategy_brief_delete"
const val portfolioStrategiesBriefDeleteConfirm = "portfolio_strategy_brief_delete_confirm"

/**
 * Equal to news + "live", as described at the news prefix above.
 */
const val newsLive = "news_live"

const val newsFinData = "news_fin_data"
const val newsForex = "news_forex"

/**
 * Chart values; the two menu entries insert "menu_" after "charts_".
 */
const val chartsChart = "charts_chart"
const val chartsChartLong = "charts_chart_long"
const val chartsMenuRefresh = "charts_menu_refresh"
const val chartsMenuSettings = "charts_menu_settings"

/**
 * This block is mirrored at the advanced prefix, where each "simple_new_order_" value has an
 * "advanced_new_order_" twin with the same tail.
 */
const val simpleNewOrderMenuSymbolSpinner = "simple_new_order_menu_symbol_spinner"
const val simpleNewOrderMenuTradeGlobalSettings = "simple_new_order_menu_trade_global_settings"
const val simpleNewOrderMenuViewChart = "simple_new_order_menu_view_chart"
const val simpleNewOrderMenuLevelTwoSettings = "simple_new_order_menu_level_two_settings"
const val simpleNewOrderPager = "simple_new_order_pager"
const val simpleNewOrderTab = "simple_new_order_tab"

/**
 * Market values end in sell, buy or volume. The advanced set also has slippage and vwap.
 */
const val simpleNewOrderMarketSell = "simple_new_order_market_sell"
const val simpleNewOrderMarketBuy = "simple_new_order_market_buy"
const val simpleNewOrderMarketVolume = "simple_new_order_market_volume"

/**
 * Pending values add at_price and a stop-limit radio to the sell, buy and volume tails.
 */
const val simpleNewOrderPendingSell = "simple_new_order_pending_sell"
const val simpleNewOrderPendingBuy = "simple_new_order_pending_buy"
const val simpleNewOrderPendingVolume = "simple_new_order_pending_volume"
const val simpleNewOrderPendingAtPrice= "simple_new_order_pending_at_price"
const val simpleNewOrderPendingRadioStopLimit = "simple_new_order_pending_radio_stop_limit"

/**
 * These six values match the simple set's tails, differing only in the "advanced_" prefix.
 */
const val advancedNewOrderMenuSymbolSpinner = "advanced_new_order_menu_symbol_spinner"
const val advancedNewOrderMenuTradeGlobalSettings = "advanced_new_order_menu_trade_global_settings"
const val advancedNewOrderMenuViewChart = "advanced_new_order_menu_view_chart"
const val advancedNewOrderMenuLevelTwoSettings = "advanced_new_order_menu_level_two_settings"
const val advancedNewOrderPager = "advanced_new_order_pager"
const val advancedNewOrderTab = "advanced_new_order_tab"

const val advancedNewOrderMarketSell = "advanced_new_order_market_sell"
const val advancedNewOrderMarketBuy = "advanced_new_order_market_buy"
const val advancedNewOrderMarketVolume = "advanced_new_order_market_volume"
const val advancedNewOrderMarketSlippage = "advanced_new_order_market_slippage"
const val advancedNewOrderMarketSlippageControlDefault = "advanced_new_order_market_slippage_control_default"
const val advancedNewOrderMarketVWAP = "advanced_new_order_market_vwap"

/**
 * Limit, stop and stop-limit blocks share tails such as "_submit", "_volume" and
 * "_order_expiration", each under its own order-type segment.
 */
const val advancedNewOrderLimitSubmit = "advanced_new_order_limit_submit"
const val advancedNewOrderLimitRadioSellBuy= "advanced_new_order_limit_radio_sell_buy"
const val advancedNewOrderLimitVolume= "advanced_new_order_limit_volume"
const val advancedNewOrderLimitAtPrice= "advanced_new_order_limit_at_price"
const val advancedNewOrderLimitVisibleVolume= "advanced_new_order_limit_visible_volume"
const val advancedNewOrderLimitOrderExpiration= "advanced_new_order_limit_order_expiration"

const val advancedNewOrderStopSubmit = "advanced_new_order_stop_submit"
const val advancedNewOrderStopRadioSellBuy= "advanced_new_order_stop_radio_sell_buy"
const val advancedNewOrderStopOrderExpiration= "advanced_new_order_stop_order_expiration"
const val advancedNewOrderStopVolume= "advanced_new_order_stop_volume"
const val advancedNewOrderStopAtPrice= "advanced_new_order_stop_at_price"
const val advancedNewOrderStopSlippage= "advanced_new_order_stop_slippage"
const val advancedNewOrderStopSlippageControlDefault= "advanced_new_order_stop_slippage_control_default"


/**
 * The prefix "advanced_new_order_stop_" also starts every stop-limit value, so a prefix test for
 * stop values matches these too unless it checks for "stop_limit_" first.
 */
const val advancedNewOrderStopLimitSubmit = "advanced_new_order_stop_limit_submit"
const val advancedNewOrderStopLimitOrderExpiration= "advanced_new_order_stop_limit_order_expiration"
const val advancedNewOrderStopLimitVisibleVolume= "advanced_new_order_stop_limit_visible_volume"
const val advancedNewOrderStopLimitVolume= "advanced_new_order_stop_limit_volume"
const val advancedNewOrderStopLimitStopPrice= "advanced_new_order_stop_limit_stop_price"
const val advancedNewOrderStopLimitLimitPrice= "advanced_new_order_stop_limit_limit_price"
const val advancedNewOrderStopLimitRadioSellBuy= "advanced_new_order_stop_limit_radio_sell_buy"
const val advancedNewOrderStopLimitIOCCheckbox= "advanced_new_order_stop_limit_ioc_checkbox"

const val advancedNewOrderMenuLastTrades = "advanced_new_order_menu_last_trades"
const val advancedNewOrderMenuGotoPortfolio= "advanced_new_order_menu_go_to_portfolio"
const val advancedNewOrderMenuLastTradesSettings = "advanced_new_order_menu_last_trades_settings"
const val advancedNewOrderMenuViewLadder = "advanced_new_order_menu_view_ladder"
/**
 * Strategy values use "advanced_new_strategy_", not the "advanced_new_order_" prefix, so they fall
 * outside prefix matches on order values.
 */
const val advancedNewStrategyOco = "advanced_new_strategy_oco"
const val advancedNewStrategyOta = "advanced_new_strategy_ota"
const val advancedNewStrategyLadder = "advanced_new_strategy_ladder"

const val lastTradesExpand = "last_trades_expand"
const val lastTradesMenuLastTradesSettings = "last_trades_menu_last_trades_settings"

/**
 * Watch-list menu values start with "mw_menu_". logoSettings keeps a camelCase segment inside the
 * snake_case value.
 */
const val mwMenuHeatMap = "mw_menu_heat_map"
const val mwMenuDisplayMode = "mw_menu_display_mode"
const val mwMenuReorder = "mw_menu_reorder"
const val mwMenuPriceSmallTabsMode = "mw_menu_price_small_tabs_mode"
const val mwMenuTradeConditionsFees = "mw_menu_trade_conditions_fees"
const val mwMenuFilterByAssetType = "mw_menu_filter_by_asset_type"
const val mwMenuLogoSettings= "mw_menu_logoSettings"
const val mwMenuSelectSymbols= "mw_menu_select_symbols"

/**
 * The value is the singular "clear_token", although the name is plural.
 */
const val clearTokens = "clear_token"

const val journalToClip = "journal_to_clip"
/**
 * The journal values mix styles. journalMenuLog holds the camelCase "journalMenuFilterLog",
 * journalMenuClear holds "journalMenuFilterClear", and the long-tap entries are snake_case.
 */
const val journalMenuLog = "journalMenuFilterLog"
const val journalMenuClear = "journalMenuFilterClear"
const val journalMenuFilter = "journalMenuFilter"

/**
 * This value is identical to its constant name.
 */
const val journalLogToClip = "journalLogToClip"
const val journalLongTap = "journal_long_tap"
const val journalLogLongTap = "journal_log_long_tap"

/**
 * The balance menu value is "balance_menu_pie_balance", which shares the "pie" segment with the
 * pie-chart entry.
 */
const val balanceMenuBalance = "balance_menu_pie_balance"
const val balanceMenuPieChart = "balance_menu_pie_chart"
const val balanceMenuAddFunds = "balance_menu_add_funds"
const val balanceMenuEditAccount = "balance_menu_edit_account"
const val balanceMenuPieChartSwitch = "balance_menu_pie_chart_switch"

const val balanceAssetType = "balance_asset_type"
/**
 * The value keeps an uppercase "Y" at its end, so a lowercase comparison would not match it.
 */
const val balanceCurrencyY = "balance_currency_Y"

const val balanceGoToAssetOrders = "balance_go_to_asset_orders"
const val balanceGoToAssetStrategies = "balance_go_to_asset_strategies"

const val balanceEditAccount = "balance_edit_account"
const val balanceToClip = "balance_to_clip"

/**
 * About values come in login and app pairs with identical tails, such as agreement, download and
 * rate.
 */
const val aboutLoginMenuAgreement= "about_login_menu_agreement"
const val aboutAppMenuAgreement= "about_app_menu_agreement"
const val aboutLoginMenuDownload= "about_login_menu_download"
const val aboutAppMenuDownload= "about_app_menu_download"
const val aboutLoginMenuRate= "about_login_menu_rate"
const val aboutAppMenuRate= "about_app_menu_rate"

const val aboutBrokerToClip= "about_broker_to_clip"
const val aboutAppNetworks= "about_app_networks"
const val aboutLoginNetworks= "about_login_networks"

/**
 * The login value spells "go_to" although the constant spells Goto; the value decides the string.
 */
const val aboutLoginGotoSupport= "about_login_go_to_support"
const val aboutAppGoToSupport= "about_app_go_to_support"

const val aboutLoginGoToWeb= "about_login_go_to_web"
const val aboutAppGoToWeb= "about_app_go_to_web"

/**
 * Common questions, go-to-cabinet, download and tab exist only for the login about screen.
 */
const val aboutLoginCommonQuestions= "about_login_common_questions"

const val aboutLoginGoToCabinet= "about_login_go_to_cabinet"
const val aboutLoginDownload= "about_login_download"

const val aboutLoginTab= "about_login_tab"

/**
 * Reorder values share the "reorder_symbols_" prefix; select-symbols inserts "menu_".
 */
const val reorderSymbolsMenuSelectSymbols= "reorder_symbols_menu_select_symbols"
const val reorderSymbolsSave= "reorder_symbols_save"
const val reorderSymbolsCancel= "reorder_symbols_cancel"
const val reorderSymbolsDragAndDrop= "reorder_symbols_drag_and_drop"


/**
 * These values begin with "all_". The global menu item extends the global menu value.
 */
const val allTraffic = "all_traffic"
const val allGlobalMenu = "all_global_menu"
const val allGlobalMenuItem = "all_global_menu_item"
const val allMenuHelp = "all_menu_help"


/**
 * Order-edit values share "order_edit_"; volume, expiration, price and slippage fields come first,
 * then actions such as delete and send.
 */
const val orderEditVolume = "order_edit_volume"
const val orderEditTPRate = "order_edit_tp_rate"
const val orderEditSLRate = "order_edit_sl_rate"
const val orderEditVisibleVolume = "order_edit_visible_volume"
const val orderEditExpiration = "order_edit_expiration"

const val orderEditComment = "order_edit_comment"
const val orderEditCheckboxIOC = "order_edit_checkbox_ioc"

const val orderEditLimitPrice = "order_edit_limit_price"

const val orderEditAtPrice = "order_edit_at_price"

const val orderEditShowChart = "order_edit_show_chart"

const val orderEditSlippage = "order_edit_slippage"

const val orderEditDeleteOrder = "order_edit_delete_order"

const val orderEditSendOrder = "order_edit_send_order"


/**
 * Position-edit values share "position_edit_"; SL, TP, slippage and comment also appear in the
 * order-edit group under a different prefix.
 */
const val positionEditCloseByPosition = "position_edit_close_by_position"
const val positionEditSLRate = "position_edit_sl_rate"
const val positionEditTPRate = "position_edit_tp_rate"
const val positionEditModify = "position_edit_modify"

const val positionEditComment = "position_edit_comment"

const val positionEditSlippage = "position_edit_slippage"

const val positionEditPartialClose = "position_edit_partial_close"
const val positionEditClose = "position_edit_close"
const val positionEditReversPosition = "position_edit_revers_position"

/**
 * The name lacks Edit, but the value still carries the "position_edit_" prefix, so it groups with
 * the entries above.
 */
const val positionTrailingStop = "position_edit_trailing_stop"

const val positionEditShowChart = "position_edit_show_chart"

/**
 * Economic news values extend "news_economic". The volatility entry ends in an underscore so a
 * suffix can be appended.
 */
const val newsEconomic = "news_economic"
const val newsEconomicSettings = "news_economic_settings"
const val newsEconomicRefresh = "news_economic_refresh"
const val newsEconomicItem = "news_economic_item"

/**
 * For example, appending "high" gives "news_economic_volatility_high".
 */
const val newsEconomicVolatility = "news_economic_volatility_"

const val newsCompany = "news_company"
/**
 * The name is spelled Crypro, but the value is "news_crypto", equal to news + "crypto".
 */
const val newsCrypro = "news_crypto"

/**
 * Symbol menu dialog values end in the chosen action, and cancel closes out both dialog groups.
 */
const val symbolMenuDialogProperties = "symbol_menu_dialog_properties"
const val symbolMenuDialogHideSymbol = "symbol_menu_dialog_hide_symbol"
const val symbolMenuDialogChart = "symbol_menu_dialog_chart"
const val symbolMenuDialogLastTrades = "symbol_menu_dialog_last_trades"
const val symbolMenuDialogNewOrder= "symbol_menu_dialog_new_order"
const val symbolMenuDialogCancel = "symbol_menu_dialog_cancel"

/**
 * Property dialog values share "symbol_properties_dialog_"; the earnings entries share the
 * "_earnings" stem.
 */
const val symbolPropertiesDialogMail = "symbol_properties_dialog_mail"
const val symbolPropertiesDialogCommon = "symbol_properties_dialog_common"
const val symbolPropertiesDialogSchedule = "symbol_properties_dialog_schedule"
const val symbolPropertiesDialogDividends = "symbol_properties_dialog_dividends"
const val symbolPropertiesDialogEarnings = "symbol_properties_dialog_earnings"
const val symbolPropertiesDialogEarningsUpcoming= "symbol_properties_dialog_earnings_upcoming"
const val symbolPropertiesDialogSplits= "symbol_properties_dialog_splits"
const val symbolPropertiesDialogCancel = "symbol_properties_dialog_cancel"


/**
 * The value starts with "neworder_", without the underscore that separates new and order
 * elsewhere, so it matches neither order prefix.
 */
const val newOrderOrdersList = "neworder_orders_list"
/**
 * Watch-list item values share "mw_item". Swipe actions extend "mw_item_swipe_", and big swipe is
 * its own value.
 */
const val mwItemLong = "mw_item_long"
const val mwItem = "mw_item"
const val mwItemBigSwipe = "mw_item_big_swipe"
const val mwItemChart = "mw_item_chart"
const val mwItemTimeSale = "mw_item_time_sale"
const val mwItemSwipeChart = "mw_item_swipe_chart"
const val mwItemSwipeDelete = "mw_item_swipe_delete"
const val mwItemSwipeHide = "mw_item_swipe_hide"
const val mwItemSwipeProperties = "mw_item_swipe_properties"
const val mwItemSwipeLastTrades = "mw_item_swipe_last_trades"
