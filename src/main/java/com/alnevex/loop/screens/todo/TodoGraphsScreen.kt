/*
 * Shows to-do statistics as one card per graph entry, each card holding a "Today" pie chart and a
 * "Last 7 Days" pie chart. The screen collects the view model's UI state and sorts the entries so
 * the current user's card comes first. Each card asks the view model, through lambdas, to turn the
 * raw response into pie slices. Pulling down calls getTodoGraphData, and the loadingGraphTodo flag
 * drives the refresh spinner. A fixed four-colour legend below the charts is built from the shared
 * PieChartLegendItem row.
 */
package com.alnevex.loop.screens.todo

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.todoComponents.TodoPieChart
import com.alnevex.loop.components.todoComponents.TodoScreenFAB
import com.alnevex.loop.data.PieChartData
import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoGraphDataResponse
import com.alnevex.loop.viewmodels.ToDoViewModel

/**
 * Screen displaying todo statistics as pie charts.
 * Shows both today's data and last 7 days data for each assignee.
 * Supports pull-to-refresh.
 *
 * @param viewModel ToDoViewModel instance providing state and actions
 * @param onCreateTodo Called when the create todo button is pressed
 */
@Composable
fun TodoGraphsScreen(
    viewModel: ToDoViewModel,
    onCreateTodo: () -> Unit
) {
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // screen.
    val todoUiState by viewModel.todoUiState.collectAsStateWithLifecycle()

    // The Scaffold's innerPadding goes on the Surface so the content is laid out inside the area
    // the Scaffold reserves.
    Scaffold(
        floatingActionButton = { TodoScreenFAB(onCreateTodo = { onCreateTodo() }) }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The spinner follows loadingGraphTodo alone. onRefresh only starts the fetch, so the
            // indicator stays up until the view model sets that flag back to false.
            PullToRefreshBox(
                isRefreshing = todoUiState.loadingGraphTodo,
                onRefresh = {
                    viewModel.getTodoGraphData()
                },
                modifier = Modifier.fillMaxSize()
            ) {
                // animateContentSize animates the list's size when the number of cards changes,
                // and animateItem on each card animates each card's own placement.
                LazyColumn(
                    modifier = Modifier
                        .animateContentSize()
                        .fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Null graph data is treated as an empty list, so no cards render and only the
                    // pull-to-refresh area remains.
                    val todoGraphData = todoUiState.todoGraphData ?: emptyList()
                    // The key is a Boolean? value. compareBy puts null first and false before
                    // true. Because the sort is stable, a null currentUserId gives every entry the
                    // same key and keeps the server order. Example: with currentUserId 5 and
                    // entries [A(id 3), B(id 5)], the keys are [true, false], so the order becomes
                    // B, A. Only the first assignee is checked. An entry with no assignee yields
                    // null != 5, which is true, so it sorts after the current user's card.
                    val sortedData = todoGraphData.sortedWith(compareBy {
                        // Sort current user's stats to the top
                        val currentUserId = todoUiState.currentUserId
                        if (currentUserId != null) {
                            it.todoAssignee?.firstOrNull()?.id != currentUserId
                        } else null
                    })
                    // Items are created by index into sortedData with no stable key, so each item
                    // is identified by its position.
                    items(
                        sortedData.size
                    ) { index ->
                        val todoGraphData = sortedData[index]
                        // Both lambdas call the same view model converter. The 7-day one passes an
                        // extra true argument. The card invokes them during composition, so the
                        // pie data is recomputed whenever the card recomposes.
                        UserTodoGraphCard(
                            modifier = Modifier.animateItem(),
                            todoGraphData = todoGraphData,
                            getPieChartData = {
                                viewModel.getPieChartDataFromGraphResponse(it)
                            },
                            get7DayPieChartData = {
                                viewModel.getPieChartDataFromGraphResponse(it, true)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Card displaying pie charts for both today and 7-day data.
 */
@Composable
fun UserTodoGraphCard(
    modifier: Modifier,
    todoGraphData: TodoGraphDataResponse,
    getPieChartData: (TodoGraphDataResponse) -> List<PieChartData>,
    get7DayPieChartData: (TodoGraphDataResponse) -> List<PieChartData>
) {
    val context = LocalContext.current

    // The same size sets both charts and the divider height: 120dp + 28dp = 148dp.
    val pieChartSize = 120.dp
    // These colours, all at 70% alpha, are used here only by the legend. Index 0..3 matches the
    // label order in the FlowRow below.
    val chartColorForRules = listOf(
        Color(0.2f, 0.7f, 0.3f, 0.7f),
        Color(0.9f, 0.3f, 0.2f, 0.7f),
        Color(0.3f, 0.5f, 0.9f, 0.7f),
        Color(0.9f, 0.6f, 0.2f, 0.7f)
    )

    // The caller's modifier (animateItem from the list) goes on this outer Column, so the item
    // animation moves the whole card.
    Column(
        modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Card(
            Modifier
                .fillMaxWidth()
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(0.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The photo comes from the first assignee. avatar_1 is shown while loading
                    // and, as the error image, when the URL is null or fails to load. The image is
                    // cropped to a 36dp circle.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(todoGraphData.todoAssignee?.firstOrNull()?.photoUrl)
                            .crossfade(true)
                            .build(),
                        contentDescription = "user_profile_picture",
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape),
                        placeholder = painterResource(R.drawable.avatar_1),
                        error = painterResource(R.drawable.avatar_1),
                        contentScale = ContentScale.Crop
                    )
                    // With no assignee the header shows an empty name.
                    Text(
                        text = todoGraphData.todoAssignee?.firstOrNull()?.name ?: "",
                        fontSize = 24.sp
                    )
                }
                // Both chart columns use weight(1f), so they split the row width equally around
                // the divider.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Today's Data
                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text("Today")
                        TodoPieChart(
                            todoGraphData = getPieChartData(todoGraphData),
                            modifier = Modifier.size(pieChartSize)
                        )
                    }

                    // The divider is given a fixed height instead of filling the row, so it spans
                    // roughly the title plus chart.
                    VerticalDivider(
                        modifier = Modifier
                            .height(pieChartSize + 28.dp)
                            .padding(horizontal = 8.dp)
                    )

                    // Last 7 Days Data
                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text("Last 7 Days")
                        TodoPieChart(
                            todoGraphData = get7DayPieChartData(todoGraphData),
                            modifier = Modifier.size(pieChartSize)
                        )
                    }
                }
                // FlowRow wraps the four legend entries onto extra lines when the card is too
                // narrow to fit them in one row.
                FlowRow(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // Each entry reads its colour by fixed index, so reordering chartColorForRules
                    // changes which label each colour marks.
                    PieChartLegendItem(chartColorForRules[0], "Completed Regular")
                    PieChartLegendItem(chartColorForRules[1], "Pending Regular")
                    PieChartLegendItem(chartColorForRules[2], "Completed Recurring")
                    PieChartLegendItem(chartColorForRules[3], "Pending Recurring")
                }
            }
        }
    }
}

/**
 * Renders a single legend item with a colored circle and label.
 */
@Composable
fun PieChartLegendItem(color: Color, label: String) {
    // Draws a 14dp filled circle followed by its label, spaced 3dp apart and centred vertically.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        Box(
            modifier = Modifier
                .size(14.dp)
                .background(color, shape = CircleShape)
        )
        Text(
            text = label,
            color = if (isSystemInDarkTheme()) Color.LightGray else Color.DarkGray,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
