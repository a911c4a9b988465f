/*
 * Holds the archive screen's search labels, button texts, empty-state message and loading
 * placeholders as lambdas in object properties. Each lambda is built once, and the same instance
 * is passed to every composition. The text is still looked up through stringResource each time a
 * lambda runs.
 */
package DranoBex.pewang.company.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import DranoBex.pewang.company.R

// Cached composable lambdas used by `ArchiveScreen`.
internal object ArchiveScreenComposables {
  val applySearchButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.archive_apply_search))
  }

  val searchCodeLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.archive_search_code))
  }

  val searchPhoneLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.archive_search_phone))
  }

  /**
   * Emits no children, so a card given this content shows only its own container.
   */
  val skeletonCardContent: @Composable ColumnScope.() -> Unit = {
  }

  /**
   * The colour and type style are read from MaterialTheme during composition, so the message
   * follows theme changes.
   */
  val emptyArchiveItem: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.archive_empty),
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodyMedium,
    )
  }

  // Placeholder row shown for each item while the archive loads.
  val skeletonRowItem: @Composable LazyItemScope.(Int) -> Unit = {
    ArchiveSkeletonRow()
  }

  /**
   * Shares the refresh resource that the payments refresh icon uses as its content description.
   */
  val refreshButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.refresh))
  }
}
